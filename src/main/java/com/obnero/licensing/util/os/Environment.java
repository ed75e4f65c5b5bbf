package com.obnero.licensing.util.os;

import com.obnero.licensing.util.Logger;
import com.obnero.licensing.util.PropertyUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class encapsualtes an OS' environment, allowing you to retrieve enviornment variables.
 * The class is a singleton and cannot be instantiated directly.
 */
public final class Environment {

  /**
   * Filled once in the constructor; later changes to the process environment are not seen.
   */
  private Map env = new HashMap();
  private static Environment instance = null;
  private static final Logger logger = Logger.getLogger();

  /**
   * Constructor.
   */
  private Environment() {
    loadEnvironment(env);
  }

  public static Environment getInstance() {
    // Lazy creation without synchronization, so concurrent first calls can each load the
    // environment.
    if (instance == null) {
      instance = new Environment();
    }
    return instance;
  }

  /**
   * Load the environment for the current OS, placing values into {@link #env}.
   */
  private void loadEnvironment(Map env) {
    // determine the commmand used to retrieve the environment, and execute it.
    String envOutput = OS.executeCommand(OS.getCurrent().getEnvCommand());
    // An empty or failed command leaves the map empty, so every lookup returns null.
    if (envOutput == null || envOutput.length() <= 0) {
      logger.error(this, "error.env.executeEnvCommand");
      return;
    }

    try {
      // Output is parsed as key/value lines by PropertyUtils into the same map the getters read.
      PropertyUtils.loadFromReader(env, new StringReader(envOutput));
    } catch (IOException e) {
      logger.error(this, "error.env.parseEnv", e);
    }
  }

  /**
   * Get an environment setting.
   *
   * @param key Environment variable name.
   * @return The value, or <code>null</code> if the environment setting doesn't exists.
   */
  public String getEnv(String key) {
    return (String) env.get(key);
  }

  /**
   * Check to see if the environment contains a variable.
   *
   * @param key Environment variable name.
   * @return <code>true</code> if an environment variable with the same name exists.
   */
  public boolean hasEnv(String key) {
    return env.containsKey(key);
  }

  /**
   * Get the full environment as a String array.
   *
   * @return The environment as an array of Strings, one element per variable.
   */
  public String[] getFullEnvironment() {
    // Entries come out in HashMap order, which is not the order the command printed them.
    String[] strings = new String[env.size()];
    int i = 0;
    for (Iterator it = env.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      // Each entry becomes "KEY=value"; a null value prints as "null".
      strings[i] = new StringBuffer().append(entry.getKey()).append("=").append(entry.getValue()).toString();
      i++;
    }

    return strings;
  }

}
