/*
 * Server response pairing a list of suggestions with the single request item they belong to, on
 * top of the fields inherited from ResponseObject.
 */
package com.miderex.vertojoint.responses;

import com.miderex.network.ResponseObject;
import com.miderex.vertojoint.objects.MyRequestItem;
import com.miderex.vertojoint.objects.Suggestion;

import java.util.List;

public class GetSuggestionsResponse extends ResponseObject {
    private List<Suggestion> suggestions;
    /**
     * The request item that the suggestions list refers to; with the no-arg constructor it stays
     * null until setRequest is called.
     */
    private MyRequestItem request;

    public GetSuggestionsResponse() {

    }

    public GetSuggestionsResponse(List<Suggestion> suggestions, MyRequestItem request) {
        this.suggestions = suggestions;
        this.request = request;
    }

    public List<Suggestion> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    public MyRequestItem getRequest() {
        return request;
    }

    public void setRequest(MyRequestItem request) {
        this.request = request;
    }
}
