/*
 * Keeps module data in a map from module name to stored bytes and answers repository events from
 * it. A write hands back a stream whose bytes reach the map only when that stream is closed; a
 * read serves a new stream over the stored bytes; a delete reports whether the name was present.
 */
package com.taldatec.repository;

import com.taldatec.smi.event.RepositoryEvent;
import com.taldatec.smi.event.RepositoryListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The <code>InMemoryRepository</code> is a pure in memory repository.
 *
 */
public class InMemoryRepository implements RepositoryListener {

  private Map modules = new HashMap();

  @Override
  public void deleteModule(RepositoryEvent event) {
    event.setModuleDeleted((modules.remove(event.getModuleName()) != null));
  }

  @Override
  public void readModule(RepositoryEvent event) {
    ModuleData data;
    if ((data = (ModuleData) modules.get(event.getModuleName())) == null) {
      // For an unknown name no input stream is set, and the event is told not to use defaults.
      event.setUseDefaults(false);
    } else {
      event.setInputStream(new ByteArrayInputStream(data.bytes));
    }
  }

  @Override
  public void writeModule(RepositoryEvent event) {
    event.setOutputStream(new ModuleOutputStream(event.getModuleName()));
  }

  public Set getModuleNames() {
    return modules.keySet();
  }

  @Override
  public String[] listModuleNames() {
    return (String[]) modules.keySet().toArray(new String[modules.size()]);
  }

  final class ModuleData {
    byte[] bytes;

    ModuleData(byte[] bytes) { this.bytes = bytes; }
  }

  final class ModuleOutputStream extends ByteArrayOutputStream {
    private String moduleName;
    private InMemoryRepository repository;

    ModuleOutputStream(String moduleName) {
      this.moduleName = moduleName;
      this.repository = InMemoryRepository.this;
    }
    
    @Override
    public final void close() throws IOException {
      super.close();
      byte[] bytes = super.toByteArray();
      // Storing happens at close and replaces any earlier module of the same name; a second close
      // stores the bytes again.
      repository.modules.put(moduleName, new ModuleData(bytes));
    }
  }
}
