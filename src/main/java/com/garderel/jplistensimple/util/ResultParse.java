package com.garderel.jplistensimple.util;

import android.text.TextUtils;

import com.garderel.jplistensimple.entity.EvaluteRecordResponse;

import java.util.List;

/**
 * Shows a scored sentence as HTML: each word coloured by its score, green when well read
 * (score 3.5 and up), red when badly read (below 2.5), plain otherwise.
 */
public class ResultParse {
    /**
     * mode 0: the original text, with each scored word that appears in it coloured;
     * mode 1: the scored words with their scores (out of 100).
     */
    public static String getVariantTextColorFromHtml(List<EvaluteRecordResponse.WordResponse> words, int mode, String text) {
        StringBuilder html = new StringBuilder();
        if (words == null) return text == null ? "" : TextUtils.htmlEncode(text);
        if (mode == 0 && text != null) {
            int from = 0;
            for (EvaluteRecordResponse.WordResponse w : words) {
                int at = w.content == null ? -1 : text.indexOf(w.content, from);
                if (at < 0) continue;
                html.append(TextUtils.htmlEncode(text.substring(from, at))).append(colored(w.content, w.score));
                from = at + w.content.length();
            }
            return html.append(TextUtils.htmlEncode(text.substring(from))).toString();
        }
        for (EvaluteRecordResponse.WordResponse w : words) {
            html.append(colored(w.content + "(" + Math.round(w.score * 20) + ")", w.score)).append(' ');
        }
        return html.toString().trim();
    }

    private static String colored(String s, double score) {
        String color = score >= 3.5 ? "#2E7D32" : score < 2.5 ? "#D32F2F" : "#212121";
        return "<font color=\"" + color + "\">" + TextUtils.htmlEncode(s) + "</font>";
    }
}
