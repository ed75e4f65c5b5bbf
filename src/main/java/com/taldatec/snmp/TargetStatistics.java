/*
 * Collects per-target request statistics from SNMP4J responder events whose PDU handle carries
 * RequestStatistics. Each such event is recorded twice: once under key -1 for all requests, and
 * once under a size class derived from the PDU's variable binding count. Each key maps to a
 * RequestStats holding three SimpleStatistics series: messages sent, index of the message
 * answered, and runtime in milliseconds.
 */
package com.taldatec.snmp;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.CommandResponderEvent;
import org.snmp4j.mp.PduHandle;
import org.snmp4j.mp.RequestStatistics;

/**
 * The {@code TargetStatistics} holds request statistics for
 * a target.
 */
public class TargetStatistics {

  /**
   * Width of one size class: sizes 0 to 4 fall in class 1, and sizes 5 to 9 in class 2.
   */
  public static final int PDU_SIZE_CLASS_LIMIT = 5;

  private Map<Integer, RequestStats> requestStatsMap;

  public TargetStatistics() {
    // A TreeMap keeps the keys sorted, so -1 comes first in getStatisticsKeys.
    requestStatsMap = new TreeMap<>();
  }

  public TargetStatistics(TargetStatistics other) {
    // Copies the map entries, but the RequestStats values are shared with other.
    requestStatsMap = new TreeMap<>(other.requestStatsMap);
  }

  public void add(CommandResponderEvent responderEvent) {
    PduHandle pduHandle = responderEvent.getPduHandle();
    if (pduHandle instanceof RequestStatistics) {
      RequestStatistics requestStatistics = (RequestStatistics) pduHandle;
      // The size is the number of variable bindings: 12 bindings give 12/5+1 = 3.
      int pduSize = responderEvent.getPDU().size();
      int respClass = (pduSize/PDU_SIZE_CLASS_LIMIT)+1;
      int[] reponseClasses = { -1, respClass };
      for (int responseClass : reponseClasses) {
        RequestStats requestStats = requestStatsMap.get(responseClass);
        if (requestStats == null) {
          requestStats = new RequestStats();
          synchronized (requestStatsMap) {
            requestStatsMap.put(responseClass, requestStats);
          }
        }
        requestStats.getTotalMessages().add(requestStatistics.getTotalMessagesSent());
        requestStats.getResponseMessageIndex().add(requestStatistics.getIndexOfMessageResponded());
        // Nanoseconds are divided down to whole milliseconds, so 2,500,000 ns records 2.
        requestStats.getRuntimes().add(requestStatistics.getResponseRuntimeNanos() / 1_000_000);
      }
    }
  }

  public Collection<Integer> getStatisticsKeys() {
    // Returns the map's live key view, not a copy.
    return requestStatsMap.keySet();
  }

  public RequestStats getStatistics(Integer key) {
    return requestStatsMap.get(key);
  }

  @Override
  public String toString() {
    return "TargetStatistics{" +
            "requestStatsMap=" + requestStatsMap +
            '}';
  }

  public static class RequestStats {
    private SimpleStatistics runtimes = new SimpleStatistics();
    private SimpleStatistics totalMessages = new SimpleStatistics();
    private SimpleStatistics responseMessageIndex = new SimpleStatistics();

    public SimpleStatistics getRuntimes() {
      return runtimes;
    }

    public SimpleStatistics getTotalMessages() {
      return totalMessages;
    }

    public SimpleStatistics getResponseMessageIndex() {
      return responseMessageIndex;
    }

    @Override
    public String toString() {
      return "RequestStats{" +
              "runtimes=" + runtimes +
              ", totalMessages=" + totalMessages +
              ", responseMessageIndex=" + responseMessageIndex +
              '}';
    }
  }

}
