package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.beans.NodeProperties;

import java.util.EventObject;

/**
 * Used internally when the JClass HiGrid Beans is in the Beans Development Kit
 * and properties get updated.
 * It can also be used to notify a Beans Development Kit tool that something has been updated
 * in the Hierarchical Grid.
 */
public class JCHiGridEvent extends EventObject {

  /**
   * Changing this value makes previously serialized events fail to deserialize.
   */
  static final long serialVersionUID = 5746812506385437419L;

  /**
   * @undocumented
   */
  final static public int HIGRID_BEAN_COMPONENT_VALUE = 1;
  /**
   * @undocumented
   */
  final static public int DATA_BEAN_COMPONENT_VALUE = 2;
  /**
   * Specified when only the tree fields (row header properties) have changed so that
   * the property sheet only updates the tree properties, rather than the entire bean.
   * @undocumented
   */
  final static public int HIGRID_BEAN_FIELDS_UPDATE = 3;
  /**
   * @undocumented
   */
  protected int                 value;
  /**
   * @undocumented
   */
  protected JCHiGridNode        node;
  /**
   * @undocumented
   */
  protected NodeProperties      comp;

  /**
   * Constructs a JCHiGridEvent with the specified source object.
   *
   * @undocumented
   * @param source The source object
   */
  public JCHiGridEvent(Object source)
  {
    // The notification value defaults to HIGRID_BEAN_COMPONENT_VALUE. With no node or
    // NodeProperties, both getters return null for this event.
    this(source, HIGRID_BEAN_COMPONENT_VALUE, null, null);
  }

  /**
   * Constructs a JCHiGridEvent with the specified source object and notification value.
   *
   * @undocumented
   * @param source The source object
   * @param value The notification value - one of HIGRID_BEAN_COMPONENT_VALUE,
   *              DATA_BEAN_COMPONENT_VALUE, or HIGRID_BEAN_FIELDS_UPDATE.
   */
  public JCHiGridEvent(Object source, int value)
  {
    // The value is stored without checking, so any int, not only the three constants, can reach
    // getValue.
    this(source, value, null, null);
  }

  /**
   * Constructs a JCHiGridEvent with the specified source object and JCHiGridNode object.
   *
   * @undocumented
   * @param source The source object
   * @param node   The JCHiGridNode object
   */
  public JCHiGridEvent(Object source, JCHiGridNode node)
  {
    // The notification value is fixed to HIGRID_BEAN_COMPONENT_VALUE, and getNodeProperties
    // returns null.
    this(source, HIGRID_BEAN_COMPONENT_VALUE, node, null);
  }

  /**
   * Constructs a JCHiGridEvent with the specified source object, notification value,
   * JCHiGridNode and NodeProperties objects.
   *
   * @undocumented
   * @param source The source object
   * @param value The notification value - one of HIGRID_BEAN_COMPONENT_VALUE,
   *              DATA_BEAN_COMPONENT_VALUE, or HIGRID_BEAN_FIELDS_UPDATE.
   * @param node   The JCHiGridNode object
   * @param comp   The NodeProperties object
   */
  public JCHiGridEvent(Object source, int value, JCHiGridNode node, NodeProperties comp)
  {
    // EventObject throws IllegalArgumentException for a null source, so every constructor requires
    // a non-null source.
    super(source);
    this.value = value;
    this.node = node;
    this.comp = comp;
  }

  /**
   * Returns the notification value.
   *
   * @return      The notification value (HIGRID_BEAN_COMPONENT_VALUE,
   *              DATA_BEAN_COMPONENT_VALUE, or HIGRID_BEAN_FIELDS_UPDATE).
   */
  public int getValue()
  {
    return value;
  }

  /**
   * Returns the JCHiGridNode object that initiated this event.
   * @undocumented
   * @return The JCHiGridNode object that initiated this event
   */
  public JCHiGridNode getJCHiGridNode()
  {
    return node;
  }

  /**
   * Returns the NodeProperties object that initiated this event.
   * @undocumented
   * @return The name-value pair object that initiated this event
   */
  public NodeProperties getNodeProperties()
  {
    return comp;
  }
}
