/*
 * Collects per-request statistics from SNMP4J responder events and groups them by PDU size. Each
 * call to add updates two RequestStats entries: the catch-all key -1 and the size class of the
 * event's PDU. Each entry accumulates three figures: messages sent, the index of the message that
 * was answered, and the response time. Readers walk the keys with getStatisticsKeys and fetch
 * entries with getStatistics.
 */
package com.taldatec.snmp;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.CommandResponderEvent;
import org.snmp4j.mp.PduHandle;
import org.snmp4j.mp.RequestStatistics;

public class TargetStatistics {
    /**
     * Width of each size class in variable bindings: PDUs with 0 to 4 bindings fall in class 1, 5
     * to 9 in class 2, and so on.
     */
    public static final int PDU_SIZE_CLASS_LIMIT = 5;
    /**
     * Keyed by size class, with -1 as the all-sizes entry; being a TreeMap, keys iterate in
     * ascending order, so -1 comes first.
     */
    private Map<Integer, RequestStats> requestStatsMap = new TreeMap<Integer, RequestStats>();

    public TargetStatistics() {
    }

    /**
     * Events whose handle is not a RequestStatistics are dropped without any record.
     */
    public void add(CommandResponderEvent responderEvent) {

        PduHandle pduHandle = responderEvent.getPduHandle();
        if (pduHandle instanceof RequestStatistics) {
            RequestStatistics requestStatistics = (RequestStatistics) pduHandle;
            int pduSize = responderEvent.getPDU().size();
            // Example: a PDU with 12 variable bindings gives 12/5+1 = 3; an empty PDU gives class
            // 1.
            int respClass = pduSize/PDU_SIZE_CLASS_LIMIT+1;
            // -1 collects the statistics of all PDU sizes
            int[] reponseClasses = new int[] {-1, respClass};
            for (int responseClass : reponseClasses) {
                RequestStats requestStats = requestStatsMap.get(responseClass);
                // The entry for a class is created on the first event that falls into it.
                if (requestStats == null) {
                    requestStats = new RequestStats();
                    synchronized (requestStatsMap) {
                        requestStatsMap.put(responseClass, requestStats);
                    }
                }
                requestStats.getTotalMessages().add(requestStatistics.getTotalMessagesSent());
                requestStats.getResponseMessageIndex().add(requestStatistics.getIndexOfMessageResponded());
                // Nanoseconds are divided by one million, truncating to whole milliseconds; for
                // example, 2,750,000 ns is stored as 2.
                requestStats.getRuntimes().add(requestStatistics.getResponseRuntimeNanos() / 1000000L);
            }
        }
    }

    /**
     * Returns the map's live key view rather than a copy, so it reflects entries added later.
     */
    public Collection<Integer> getStatisticsKeys() {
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

    /**
     * Holds the three SimpleStatistics accumulators that add fills in. The getters hand out these
     * same instances, so reading or adding through them acts on this entry directly.
     */
    public static class RequestStats {
        private SimpleStatistics runtimes = new SimpleStatistics();
        private SimpleStatistics totalMessages = new SimpleStatistics();
        private SimpleStatistics responseMessageIndex = new SimpleStatistics();

        public RequestStats() {
        }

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
