/*
 * Parses SVG path data into an android Path in two passes. A regex first splits the string into
 * command letters and numbers. A loop then replays those tokens as moveTo, lineTo, cubicTo, quadTo
 * and close calls, tracking the current point and the start of the current subpath. Relative
 * commands add the current point to their coordinates, and a command stays in force until the next
 * letter, so extra groups of numbers repeat it.
 */
package com.garreza.camera.pro.ram.infra.util;

import android.graphics.Path;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns SVG path data into a Path: M, L, H, V, C, Q and Z, absolute (upper case) and relative
 * (lower case), with implicit repeats. Anything else is a ParseException.
 */
public class ParserSvgPath {
    /**
     * Each match swallows the spaces and commas around its token, so "10,10" and "10 10" give the
     * same tokens. A sign or a second dot always starts a new number, so "5-5" gives 5 and -5.
     */
    private static final Pattern TOKEN = Pattern.compile(
            "[\\s,]*([MmLlHhVvCcQqZz]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?)[\\s,]*");

    public Path parsePath(String data) throws ParseException {
        List<String> tokens = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(data);
        // The index jumps to the end of each match. A character that no token can start with, such
        // as the A of an arc, fails lookingAt and throws with that offset. Empty data yields an
        // empty Path, while data holding only spaces throws, because every match needs a token.
        for (int index = 0; index < data.length(); index = matcher.end()) {
            matcher.region(index, data.length());
            if (!matcher.lookingAt()) {
                throw new ParseException("Bad path data: " + data, index);
            }
            tokens.add(matcher.group(1));
        }
        Path path = new Path();
        float x = 0, y = 0, startX = 0, startY = 0;
        char command = 0;
        int i = 0;
        while (i < tokens.size()) {
            if (Character.isLetter(tokens.get(i).charAt(0))) {
                command = tokens.get(i++).charAt(0);
                // Closing sends the current point back to the subpath start, so a following
                // relative m counts from there.
                if (command == 'Z' || command == 'z') {
                    path.close();
                    x = startX;
                    y = startY;
                    continue;
                }
            } else if (command == 0 || command == 'Z' || command == 'z') {
                throw new ParseException("Number without a command: " + data, i);
            }
            boolean relative = Character.isLowerCase(command);
            // The offset is taken once per segment, before x and y change, so every point of a c
            // segment counts from where the segment began. For example, at (10,10) "c 0 0 0 0 5 5"
            // has both controls at (10,10) and ends at (15,15).
            float dx = relative ? x : 0, dy = relative ? y : 0;
            switch (Character.toUpperCase(command)) {
                case 'M':
                    x = dx + number(tokens, i++);
                    y = dy + number(tokens, i++);
                    path.moveTo(x, y);
                    startX = x;
                    startY = y;
                    // Pairs after a move are lines.
                    command = relative ? 'l' : 'L';
                    break;
                case 'L':
                    x = dx + number(tokens, i++);
                    y = dy + number(tokens, i++);
                    path.lineTo(x, y);
                    break;
                case 'H':
                    x = dx + number(tokens, i++);
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = dy + number(tokens, i++);
                    path.lineTo(x, y);
                    break;
                case 'C': {
                    float x1 = dx + number(tokens, i++), y1 = dy + number(tokens, i++);
                    float x2 = dx + number(tokens, i++), y2 = dy + number(tokens, i++);
                    x = dx + number(tokens, i++);
                    y = dy + number(tokens, i++);
                    path.cubicTo(x1, y1, x2, y2, x, y);
                    break;
                }
                default: { // Q, the only command left
                    float x1 = dx + number(tokens, i++), y1 = dy + number(tokens, i++);
                    x = dx + number(tokens, i++);
                    y = dy + number(tokens, i++);
                    path.quadTo(x1, y1, x, y);
                    break;
                }
            }
        }
        return path;
    }

    /**
     * This throws when the tokens run out or a letter sits where a number is due, as in "M1 1 L2".
     * Every non-letter token comes from the pattern, so parseFloat accepts it.
     */
    private static float number(List<String> tokens, int index) throws ParseException {
        if (index >= tokens.size() || Character.isLetter(tokens.get(index).charAt(0))) {
            throw new ParseException("Missing number at token " + index, index);
        }
        return Float.parseFloat(tokens.get(index));
    }
}
