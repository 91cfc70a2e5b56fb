/*
 * Holds one country's ISO codes, dial prefix, currency data, name and flag drawable id, and builds
 * a list of them from a JSON array stored as an app asset. The asset text comes from FileUtils,
 * and Gson maps it straight onto the private fields, so the field names are also the JSON keys.
 */
package com.miderex.locale;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.miderex.utils.FileUtils;

import java.util.List;

public class CountryCodes {
	/**
	 * Gson binds by field name, so the JSON key must be exactly ISO3166_1_Alpha_2; the same holds
	 * for every field here, including the capitalised Dial.
	 */
	private String ISO3166_1_Alpha_2;
	private String ISO3166_1_Alpha_3;
	private String Dial;
	private String currencySymbol;
	private int flagResource;
	private String name;
	private String currency_name;
	private String currency_alphabetic_code;

	public String getCurrency_name() {
		return currency_name;
	}

	public void setCurrency_name(String currency_name) {
		this.currency_name = currency_name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCurrency_alphabetic_code() {
		return currency_alphabetic_code;
	}

	public void setCurrency_alphabetic_code(String currency_alphabetic_code) {
		this.currency_alphabetic_code = currency_alphabetic_code;
	}

	public String getISO3166_1_Alpha_2() {
		return ISO3166_1_Alpha_2;
	}

	public void setISO3166_1_Alpha_2(String iSO3166_1_Alpha_2) {
		ISO3166_1_Alpha_2 = iSO3166_1_Alpha_2;
	}

	public String getISO3166_1_Alpha_3() {
		return ISO3166_1_Alpha_3;
	}

	public void setISO3166_1_Alpha_3(String iSO3166_1_Alpha_3) {
		ISO3166_1_Alpha_3 = iSO3166_1_Alpha_3;
	}

	public String getDial() {
		return Dial;
	}

	public void setDial(String dial) {
		Dial = dial;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public int getFlagResource() {
		return flagResource;
	}

	public void setFlagResource(int flagResource) {
		this.flagResource = flagResource;
	}

	/**
	 * If the loaded text is null, Gson returns null, not an empty list.
	 */
	public static List<CountryCodes> getCoutriesCodesList(String jsonObjectAssetsName, Context context) {

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String jsonObectStr = FileUtils.loadAssetContent(context, jsonObjectAssetsName);
		// The anonymous subclass keeps the element type List<CountryCodes> at runtime; with a
		// plain List.class Gson would build generic maps instead of CountryCodes objects.
		TypeToken<List<CountryCodes>> listType = new TypeToken<List<CountryCodes>>() {
		};
		return gson.fromJson(jsonObectStr, listType.getType());
	}
}
