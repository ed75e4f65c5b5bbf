package com.taldatec.agentgen;

import com.taldatec.commons.util.UserCodeParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads the user code sections of a previously generated file. The sections found by
 * {@link #translation_unit()} are put into the static table {@link #userCode} (id to code), which
 * callers reset before each parse.
 */
public class AgentGenParser {

    /**
     * Shared by all instances. Parses only add to it, so an id already present gets the newer
     * code.
     */
    public static Hashtable userCode = new Hashtable();

    private InputStream inputStream;

    public AgentGenParser(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void ReInit(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Parses the whole input and adds its user code sections to {@link #userCode}.
     *
     * @throws ParseException if the input cannot be read.
     */
    public void translation_unit() throws ParseException {
        // A null stream fails here before any read.
        if (inputStream == null) {
            throw new ParseException("No input");
        }
        try {
            // the stream is read up front so that a read error is reported here
            // instead of being swallowed by UserCodeParser
            byte[] content = inputStream.readAllBytes();
            userCode.putAll(new UserCodeParser().extractUserCode(new ByteArrayInputStream(content)));
        }
        catch (IOException ex) {
            // Only the IOException's message is passed on, not its cause.
            throw new ParseException(ex.getMessage());
        }
    }
}
