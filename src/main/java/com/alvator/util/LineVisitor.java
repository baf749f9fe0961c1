package com.alvator.util;

/**
 * The callback of FileUtil.visit, called once for each line of a file.
 */
public interface LineVisitor {

    /**
     * @param lineNum the line's number, counted from 1
     * @param line    the line, without its line terminator
     */
    void acceptLine(int lineNum, String line);

}
