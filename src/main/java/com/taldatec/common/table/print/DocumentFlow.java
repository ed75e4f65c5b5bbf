/*
 * Describes how a report is composed: its page templates, the page the content flows onto, and the
 * fill step, plus font and layout options.
 */
package com.taldatec.common.table.print;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPage;

import java.awt.Font;
import java.util.List;

public interface DocumentFlow {
    List getTemplates();
    String getFlowPage();
    void flow(JCDocument document, JCPage template);

    void setDefaultFont(Font font);
    void setFitToPage(boolean on);
    void setWrapNextPage(boolean on);
}
