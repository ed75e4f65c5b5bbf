package com.taldatec.common.table.print;

import com.klg.jclass.page.EndOfFrameException;
import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCFrame;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCPageTemplate;
import com.klg.jclass.page.JCTab;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.TextMacro;

import java.awt.Dimension;
import java.awt.Font;
import java.io.StringReader;
import java.util.List;

import javax.swing.JComponent;

public class ComponentFlow implements DocumentFlow {
	/**
	 * Page template: one US-letter page with header, body and footer frames. The page name must
	 * match what getFlowPage returns.
	 */
	static String 
		templateText = "<?xml version=\"1.0\"?><!DOCTYPE JCPAGETEMPLATE SYSTEM \"JCPageTemplate.dtd\">\n<JCPAGETEMPLATE TITLE=\"8p5x11\">\n    <PAGE NAME=\"8p5x11\" UNIT=\"inches\">        <LOCATION X=\"0\" Y=\"0\"/>        <SIZE WIDTH=\"8.5\"  HEIGHT=\"11\"/>        <FRAME NAME=\"header\" UNIT=\"inches\">            <LOCATION X=\"1\" Y=\"0.25\"/>            <SIZE WIDTH=\"6.5\"  HEIGHT=\"0.75\"/>        </FRAME>        <FRAME NAME=\"body\" UNIT=\"inches\">            <LOCATION X=\"1\" Y=\"1\"/>            <SIZE WIDTH=\"6.5\"  HEIGHT=\"9\"/>        </FRAME>        <FRAME NAME=\"footer\" UNIT=\"inches\">            <LOCATION X=\"1\" Y=\"10.25\"/>            <SIZE WIDTH=\"6.5\"  HEIGHT=\"0.75\"/>        </FRAME>        <FLOWFRAME NAME=\"body\"/>        <FLOWPAGE NAME=\"8p5x11\"/>        <FLOWSECTION NAME=\"8p5x11\"/>    </PAGE></JCPAGETEMPLATE>\n";

	private Font defaultFont;			// default font used for the flow text
	private JComponent component;		// displayed component
	private boolean pageNumbering;		// add page numbering yes/no

	/**
	 * Returns the template for the report document.
	 * @return the list of templates
	 */
	public List getTemplates() {
		// Returns null if the template cannot be parsed; the error is only printed.
		List result = null;
		try {
			result = JCPageTemplate.loadTemplates(
				new StringReader(templateText));
		}
		catch (Exception e) {
			System.err.println("Error loading template = "+e);
		}
		return result;
	}

	/**
	 * Get the name of the page to be used as the flow page. The flow page
	 * is the page on which the content will be placed.
	 *
	 * @return the name of the flow page. 
	 */
	public String getFlowPage() {
		// Must equal the PAGE and FLOWPAGE name in templateText.
		return "8p5x11";
	}

	/**
	 * The actual flow method which defines how the document is composed.
	 * @param document the document to fill
	 * @param template the document template defining page size and optional
	 *	headers and footers.
	 */
	public void flow(JCDocument document, JCPage template)
	{
		JCPageTable table = null;

		// -- don't create report if there is no component
		if (getComponent() == null)
			return;

		// -- header --

		// find out what frame we are to print in
		JCFrame headerFrame = template.stringToFrame("header");

		// Print the string.
		try {
			// The header is printed 4 points larger than this base font, at 18 points bold.
			Font pf = new Font("TimesRoman", Font.PLAIN, 14);

			if (getHeader() != null) {
				JCTextStyle header = new JCTextStyle("Header");
				Font tmpfont = new Font(pf.getName(), 
										Font.BOLD, 
										pf.getSize() + 4);
				header.setParagraphSpacing(1.5);
				header.setAlignment(JCTextStyle.ALIGN_CENTER);
				header.setFont(tmpfont);
				header.makeImmutable();
				headerFrame.print(header, getHeader());
			}
		} catch (EndOfFrameException e) {
			e.printStackTrace(System.out);
		}


		// -- footer --

		JCTextStyle style = (JCTextStyle) 
			JCTextStyle.stringToStyle("default text").clone();
		style.setAlignment(JCTextStyle.ALIGN_CENTER);
		style.makeImmutable();
		
		if (isPageNumbering()) {
			// find out what frame we are to print in
			JCFrame footerFrame = template.stringToFrame("footer");

			// Print the page number.
			try {
				footerFrame.print(style, TextMacro.PAGE_NUMBER);
			} catch (EndOfFrameException e) {
			}
		}
		
		// -- here comes the contents --

		JCFlow flow = new JCFlow(document);

		// set style to a default look
		style = (JCTextStyle) JCTextStyle.stringToStyle("default text").clone();
		style.setAlignment(JCTextStyle.ALIGN_LEFT);
		// The default font affects only the body text, not the header or footer.
		if (defaultFont != null) {
			style.setFont(defaultFont);
		}
		style.addTab(new JCTab(new JCUnit.Measure(JCUnit.CM, 1.0)));
		style.makeImmutable();
		flow.setCurrentTextStyle(style);

		printTop(flow);
		try {
			// The clone keeps the scaling below from changing the template's own size.
			JCUnit.Dimension d = (JCUnit.Dimension)template.getSize().clone();
			// make a little smaller
			d.height *= 0.75; d.width *= 0.75;
			// Keeps the component's on-screen aspect ratio. For example, a 400x200 component
			// (ratio 2.0) in a 4.875x6.75 area (ratio about 0.72) gets height 4.875/2 = 2.4375.
			Dimension cd = getComponent().getSize();
			// A component with no size yet would give an infinite or NaN ratio, so it goes
			// to the default-size fallback below.
			if (cd.width <= 0 || cd.height <= 0) {
				throw new IllegalStateException("component has no size");
			}
			double screenRatio = (double)cd.width / (double)cd.height;
			double printRatio = d.width / d.height;
			if (screenRatio > printRatio) {
				d.height = d.width/screenRatio;
			}
			else {
				d.width = d.height*screenRatio;
			}
			flow.embedComponent(getComponent(), 4, d);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			// If scaling fails, the component is embedded at its default size.
			flow.embedComponent(getComponent(), 4);
		}
		printBottom(flow);
	}

	/**
	 * Subclasses override this to supply a header; with null, no header is printed.
	 */
	protected String getHeader() {
		return null;
	}

	/**
	 * Hooks for subclasses that print text before and after the embedded component.
	 */
	protected void printTop(JCFlow flow) {}
	protected void printBottom(JCFlow flow) {}

	/**
	 * Set the default font to be used for the text of the flow.
	 */
	public void setDefaultFont(Font font) {
		this.defaultFont = font;
	}

	/**
	 * Not supported by this flow; does nothing.
	 */
	public void setFitToPage(boolean on) {
	}

	/**
	 * Not supported by this flow; does nothing.
	 */
	public void setWrapNextPage(boolean on) {
	}

	/**
	 * Sets the component being displayed. This method MUST be set before a
	 * document is printed.
	 * @param c the component to be displayed and printed.
	 */
	public void setComponent(JComponent c) {
		this.component = c;
	}

	/**
	 * Gets the component being displayed.
	 * @return the contained component or <code>null</code>
	 */
	public JComponent getComponent() {
		return component;
	}

	/**
	 * Sets whether or not page numbering is wanted for each page.
	 * @param pageNumbering <code>true</code> if page numbering is activated
	 */
	public void setPageNumbering(boolean pageNumbering) {
		this.pageNumbering = pageNumbering;
	}

	/**
	 * Get whether or not page numbering is wanted for each page.
	 * @return <code>true</code> if page numbering is activated
	 */
	public boolean isPageNumbering() {
		return pageNumbering;
	}
}
