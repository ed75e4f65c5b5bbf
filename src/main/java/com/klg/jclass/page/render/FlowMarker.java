package com.klg.jclass.page.render;

/** Marks a place in the flow (e.g. where a table starts) for output formats that keep structure. */
public interface FlowMarker {
}
