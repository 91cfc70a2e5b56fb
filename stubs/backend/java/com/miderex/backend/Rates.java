package com.miderex.backend;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the exchange-rate service the app's CurrencyLayerAPI asks. The table (rates.json
 * beside this class on the class path) holds units per US dollar; the rate from A to B is
 * perUsd[B] / perUsd[A]. Served by BackendServer under /rates: GET /rates/latest?base=A&symbols=B[,C]
 * answers {"base":"A","rates":{"B":rate}}; an unknown code answers 404.
 */
public class Rates {
    private static class Table {
        String base;
        Map<String, Double> rates;
    }

    private final Map<String, Double> perUsd;

    Rates(Map<String, Double> perUsd) {
        this.perUsd = perUsd;
    }

    static Rates load(Gson gson) {
        try (InputStream in = Rates.class.getResourceAsStream("rates.json")) {
            if (in == null) {
                throw new IllegalStateException("rates.json not on the class path");
            }
            Table t = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Table.class);
            return new Rates(new LinkedHashMap<>(t.rates));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean knows(String code) {
        return code != null && perUsd.containsKey(code.toUpperCase(Locale.ROOT));
    }

    /** Units of to for one unit of from; unknown codes throw a 404 BackendException. */
    public double rate(String from, String to) {
        return perUsd(to) / perUsd(from);
    }

    private double perUsd(String code) {
        Double v = code == null ? null : perUsd.get(code.toUpperCase(Locale.ROOT));
        if (v == null) {
            throw BackendException.notFound("unknown currency " + code);
        }
        return v;
    }

    /** The answer of GET /rates/latest with the query's base (default USD) and symbols (default all). */
    Map<String, Object> latest(String base, String symbols) {
        String from = base == null || base.isEmpty() ? "USD" : base.toUpperCase(Locale.ROOT);
        perUsd(from);
        Map<String, Double> rates = new LinkedHashMap<>();
        Iterable<String> codes = symbols == null || symbols.isEmpty()
                ? perUsd.keySet() : java.util.Arrays.asList(symbols.split(","));
        for (String code : codes) {
            String to = code.trim().toUpperCase(Locale.ROOT);
            rates.put(to, new BigDecimal(rate(from, to)).round(new MathContext(8)).doubleValue());
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("base", from);
        answer.put("rates", rates);
        return answer;
    }
}
