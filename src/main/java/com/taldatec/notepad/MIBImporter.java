package com.taldatec.notepad;

import com.taldatec.mib.MIBModule;
import com.taldatec.smiparser.ModuleInfo;
import com.taldatec.smiparser.SMIParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Checks, parses and imports MIB module text into a MIB repository for an editor or a
 * parser log (the caller).
 */
public interface MIBImporter {

    /**
     * Imports the MIB modules of a file into the repository.
     *
     * @param caller the object that requests the import.
     * @param file the MIB file.
     * @param mode the parser mode.
     * @return the infos of the imported modules.
     */
    ModuleInfo[] importMIB(Object caller, File file, int mode) throws SMIParseException, IOException;

    /**
     * Imports the MIB modules of a stream into the repository.
     *
     * @param caller the object that requests the import.
     * @param is the MIB text.
     * @param path the path the text comes from.
     * @param mode the parser mode.
     * @return the infos of the imported modules.
     */
    ModuleInfo[] importMIB(Object caller, InputStream is, String path, int mode)
        throws IOException, SMIParseException;

    /**
     * Checks MIB text without importing it.
     *
     * @param caller the object that requests the check.
     * @param is the MIB text.
     * @param mode the parser mode.
     * @return the infos of the modules found in the text.
     */
    ModuleInfo[] checkMIB(Object caller, InputStream is, int mode) throws IOException, SMIParseException;

    /**
     * Parses MIB text into modules without importing them.
     *
     * @param caller the object that requests the parse.
     * @param is the MIB text.
     * @param path the path the text comes from.
     * @param mode the parser mode.
     * @return the parsed modules.
     */
    MIBModule[] parseMIBs(Object caller, InputStream is, String path, int mode)
        throws IOException, SMIParseException;
}
