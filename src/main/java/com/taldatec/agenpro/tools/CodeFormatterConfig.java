package com.taldatec.agenpro.tools;

/**
 * A named code formatter: the shell command run on each generated file of a job that names this
 * formatter. Built-in formatters have no command. Two configurations are equal when their names are.
 */
public class CodeFormatterConfig {

    private final String name;
    private final String command;
    private final boolean builtIn;

    public CodeFormatterConfig(String name, String command) {
        this(name, command, false);
    }

    public CodeFormatterConfig(String name, String command, boolean builtIn) {
        this.name = name;
        this.command = command;
        this.builtIn = builtIn;
    }

    public String getName() {
        return name;
    }

    public String getCommand() {
        return command;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null name into "null", so a null name equals another null name
        // and also the name "null".
        return (o instanceof CodeFormatterConfig) && String.valueOf(name).equals(String.valueOf(((CodeFormatterConfig) o).name));
    }

    @Override
    public int hashCode() {
        // Uses the same String.valueOf form as equals, so equal configurations hash alike.
        return String.valueOf(name).hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
