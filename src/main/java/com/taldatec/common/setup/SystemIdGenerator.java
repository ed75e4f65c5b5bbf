/*
 * Generates a time-based UUID whose node field comes from the Ethernet address of a local network
 * interface, using the Java UUID Generator library.
 */
package com.taldatec.common.setup;

import com.fasterxml.uuid.EthernetAddress;
import com.fasterxml.uuid.Generators;
import com.fasterxml.uuid.impl.TimeBasedGenerator;

import java.util.UUID;

public class SystemIdGenerator {

  public static UUID generateSystemID() {
    TimeBasedGenerator timeBasedGenerator = Generators.timeBasedGenerator(EthernetAddress.fromInterface());
    return timeBasedGenerator.generate();
  }

}
