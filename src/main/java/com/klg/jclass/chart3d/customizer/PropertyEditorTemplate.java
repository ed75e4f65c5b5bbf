package com.klg.jclass.chart3d.customizer;

import java.awt.Component;

/**
 * Template class for creating your own property editors.
 *
 * To create your own property editor follow these steps:
 * <ol>
 * <li>Create a new class that extends PropertyEditorTemplate:<br>
 *     <pre>public class MyEditor extends PropertyEditorTemplate {
 *     ...
 *  }
 *  </pre>
 * <li>Create a public constructor that takes a single argument of class
 *	 <b>PropertyEditor</b> and calls <b>super(arg)</b>.
 *  <pre>public MyEditor( CustomizerPropertyEditor arg ) {
 *     super( arg );
 *  }
 *  </pre>
 * <li>Define public <b>String</b> constants:<br>
 *        - <b>tabtext</b><br>
 *        - <b>mnemonics</b> (this is optional, enter <b>null</b> if you don't use mnemonic)
 *        <br><pre>
 *  public static final String tabtext   = "MyEditor";
 *  public static final String mnemonics = "MyEditor.mnemonics";<br>
 *  </pre> Use your class name as part of the constants if need be.
 * <li>Define objects that you need:<br>
 *    <pre>
 *  private CustomizerPropertyEditor source;
 *  private JCFastCustomizer         customizer;	
 *  // get source
 *  public CustomizerPropertyEditor getSource() {
 *     return source;
 *  }  
 *  // get customizer
 *  public JCFastCustomizer getCustomizer() {
 *     return customizer;
 *  }
 *  </pre>
 * <li>Override the method <b>getEditorComponent()</b> to update
 *    display and data for your property editor.
 *  <pre>public Component getEditorComponent() {
 *     // your component that implements PropertyEditorRoot
 *     YourComponent component = (YourComponent)super.getEditorComponent();
 *	
 *     // process for source change
 *     if (getSource() != component.getSource()) {
 *        component.setSource(    getSource() );
 *        component.setCustomizer( getCustomizer() );
 *     }
 *	
 *     // return your component
 *     return component;
 *  }
 * </pre>
 * <li>Create your component that will be shown inside the <b>getEditorComponent()</b> and
 *    ask it to implement the PropertyEditorRoot interface.  Since a Customizer is always a tabbed
 *    panel, it is a good idea to implement your component by extending the built-in one we use:
 *    <pre>public class YourComponent extends CustomizerPanel {
 *	  
 *	  private CustomizerPropertyEditor source;
 *	  private JCFastCustomizer         customizer;	  
 *	
 *	  public void setSource( CustomizerPropertyEditor source ) {
 *	     this.source = source;
 *	  }
 *	
 *	  public void setCustomizer( JCFastCustomizer customizer ) {
 *	     this.customizer = customizer;
 *	  }
 *	
 *	  public JCChart3d getTarget() {
 *	     return customizer.getTarget();
 *	  }
 *	
 *	  public CustomizerPropertyEditor getSource() {
 *	     return source;
 *	  }
 *	
 *	  public JCFastCustomizer getCustomizer() {
 *	     return customizer;
 *	  }
 *	
 *	  // constructor
 *	  public YourComponent() {
 *	     super();
 *	 }
 * }</pre></li>
 *
 * </ol>
 */
public abstract class PropertyEditorTemplate {
   /**
    * The editor this template serves. It is set only by the constructor and has no setter, so it
    * never changes after construction.
    */
   private PropertyEditor source;


   /**
    * Constructor.
    */
   public PropertyEditorTemplate( PropertyEditor source ) {
      // There is no null check, so a null source is stored and later returned by getSource
      // unchanged.
      this.source = source;
   }

   
   /**
    * Gets the source of this object.
    */
   public PropertyEditor getSource() {
      // The field is private, so subclasses must go through this getter. A subclass that declares
      // its own source field, as the example above does, has a second field that this getter does
      // not see.
      return source;
   }

   /**
    * Returns an instance of a full component that contains the implementation
    * of the <b>PropertyEditorRoot</b>.
    */
   public abstract Component getEditorComponent();

}
