/*
 * Holds the sign-up details for the sign-up call: email, Facebook id, name, password, operating
 * system and image address. getUrl joins the ServerParams base address with the sign-up path, and
 * getParams supplies no form map, so the fields are reachable only through the getters. The
 * no-argument constructor leaves every field null.
 */
package com.miderex.vertojoint.requests;

import com.miderex.network.RequestObject;
import com.miderex.vertojoint.ServerParams;
import com.miderex.vertojoint.objects.OS;

import java.util.Map;

public class SignupRequest implements RequestObject {
	private String email;
	private String facebookId;
	private String name;
	private String password;
	private OS os;
	private String imageUrl;

	public SignupRequest() {
	}

	public SignupRequest(String email, String facebookId, String name, String password, OS os, String imageUrl) {
		this.email = email;
		this.facebookId = facebookId;
		this.name = name;
		this.password = password;
		this.os = os;
		this.imageUrl = imageUrl;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getUrl() {
		return ServerParams.BASE_URL + ServerParams.SIGN_UP;
	}

	public String getEmail() {
		return email;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public OS getOs() {
		return os;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
