// Stand-in for svg-android's com.larvalabs.svgandroid.SVGParser (no registry here serves it): reads an SVG
// asset and hands the parsing on to com.caverock:androidsvg; the four-argument form first turns every
// #rrggbb colour equal to searchColor into replaceColor.
package com.larvalabs.svgandroid;

import android.content.res.AssetManager;
import android.graphics.Color;

import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SVGParser {
    private static final Pattern HEX_COLOR = Pattern.compile("#[0-9a-fA-F]{6}\\b");

    public static SVG getSVGFromAsset(AssetManager assetMngr, String svgPath) throws IOException {
        return parse(read(assetMngr, svgPath));
    }

    /**
     * Only six-digit #rrggbb text is matched and rewritten, so other colour forms in the file keep
     * their colour. The search ignores alpha, so 0xFF336699 matches #336699.
     */
    public static SVG getSVGFromAsset(AssetManager assetMngr, String svgPath, int searchColor, int replaceColor)
            throws IOException {
        Matcher matcher = HEX_COLOR.matcher(read(assetMngr, svgPath));
        StringBuffer svg = new StringBuffer();
        while (matcher.find()) {
            int color = Color.parseColor(matcher.group());
            String replacement = (color & 0xFFFFFF) == (searchColor & 0xFFFFFF)
                    ? String.format("#%06x", replaceColor & 0xFFFFFF) : matcher.group();
            matcher.appendReplacement(svg, replacement);
        }
        matcher.appendTail(svg);
        return parse(svg.toString());
    }

    private static String read(AssetManager assetMngr, String svgPath) throws IOException {
        try (InputStream in = assetMngr.open(svgPath)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A parse failure comes out here as an IOException wrapping androidsvg's SVGParseException,
     * not as svg-android's own SVGParseException.
     */
    private static SVG parse(String svg) throws IOException {
        try {
            return new SVG(com.caverock.androidsvg.SVG.getFromString(svg));
        } catch (SVGParseException e) {
            throw new IOException(e);
        }
    }
}
