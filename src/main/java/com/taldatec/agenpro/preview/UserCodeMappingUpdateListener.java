package com.taldatec.agenpro.preview;

import java.util.EventListener;
import java.util.Map;

/**
 * Is told when the user code ID mappings were changed.
 */
public interface UserCodeMappingUpdateListener extends EventListener {

    /**
     * @param source   the object whose mappings changed.
     * @param mappings the user code ID mappings now in effect (existing ID to new ID).
     */
    void userCodeMappingUpdated(Object source, Map<String, String> mappings);
}
