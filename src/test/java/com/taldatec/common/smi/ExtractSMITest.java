package com.taldatec.common.smi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtractSMITest {

    private static final String RFC =
        "Network Working Group                                       A. Writer\n" +
        "Request for Comments: 9999                                  June 2020\n" +
        "\n" +
        "1.  Definitions\n" +
        "\n" +
        "FIRST-MIB DEFINITIONS ::= BEGIN\n" +
        "IMPORTS enterprises FROM SNMPv2-SMI;\n" +
        "first OBJECT IDENTIFIER ::= { enterprises 1 }\n" +
        "\n" +
        "Writer                       Standards Track                   [Page 1]\n" +
        "\f\n" +
        "RFC 9999                     Test MIBs                        June 2020\n" +
        "\n" +
        "firstTable OBJECT IDENTIFIER ::= { first 1 }\n" +
        "END\n" +
        "\n" +
        "2.  A second module\n" +
        "\n" +
        "SECOND-MIB DEFINITIONS ::= BEGIN\n" +
        "second OBJECT IDENTIFIER ::= { first 2 }\n" +
        "END\n";

    @Test
    void extractsEachModuleOfAnRfcIntoItsOwnFileWithoutPageBreaks(@TempDir Path dir) throws Exception {
        File target = dir.resolve("rfc9999.smi").toFile();
        new ExtractSMI(new ByteArrayInputStream(RFC.getBytes(StandardCharsets.US_ASCII)), target, 4, 12).run();

        String first = Files.readString(dir.resolve("FIRST-MIB_rfc9999.smi"));
        String second = Files.readString(dir.resolve("SECOND-MIB_rfc9999.smi"));
        assertTrue(first.startsWith("FIRST-MIB DEFINITIONS ::= BEGIN"));
        assertTrue(first.contains("first OBJECT IDENTIFIER ::= { enterprises 1 }"));
        assertTrue(first.contains("firstTable OBJECT IDENTIFIER ::= { first 1 }"));
        assertFalse(first.contains("[Page 1]"));
        assertFalse(first.contains("RFC 9999"));
        assertFalse(first.contains("SECOND-MIB"));
        assertEquals("END", first.trim().substring(first.trim().length() - 3));
        assertTrue(second.startsWith("SECOND-MIB DEFINITIONS ::= BEGIN"));
        assertTrue(second.contains("second OBJECT IDENTIFIER ::= { first 2 }"));
        assertFalse(second.contains("FIRST-MIB"));
    }
}
