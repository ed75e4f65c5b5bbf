package com.taldatec.agentgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class AgentGenParserTest {

    @Test
    void collectsUserCodeSections() throws Exception {
        String code = "class A {\n" +
                "  //--AgentGen BEGIN=A::members\n" +
                "  int kept = 1;\n" +
                "  //--AgentGen END\n" +
                "  int generated;\n" +
                "  /*--AgentGen BEGIN=A::empty*/\n" +
                "  /*--AgentGen END*/\n" +
                "}\n";
        // userCode is static, so it is replaced before parsing; otherwise sections from an earlier
        // parse would remain in it.
        AgentGenParser.userCode = new Hashtable();
        new AgentGenParser(new ByteArrayInputStream(code.getBytes(StandardCharsets.UTF_8))).translation_unit();
        // the section starts with the line break of its BEGIN line
        assertEquals("\n  int kept = 1;", AgentGenParser.userCode.get("A::members"));
        assertEquals("", AgentGenParser.userCode.get("A::empty"));
        // A line between two sections but outside any BEGIN and END pair must not be collected.
        assertFalse(AgentGenParser.userCode.containsValue("  int generated;"));
    }
}
