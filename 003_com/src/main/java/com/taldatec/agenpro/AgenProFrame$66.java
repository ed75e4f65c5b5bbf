/*
 * Runnable that sets agentRunningButton's selection to whether the frame's agent is running, then
 * repaints the agent view.
 */
package com.taldatec.agenpro;

final class AgenProFrame$66
    implements Runnable {

  private AgenProFrame frame;

  AgenProFrame$66(AgenProFrame frame) {
    this.frame = frame;
  }

  public final void run() {
    frame.agentRunningButton.setSelected(frame.agentController.isAgentRunning());
    frame.agentView.repaint();
  }
}
