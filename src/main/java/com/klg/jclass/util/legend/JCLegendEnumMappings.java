/*
 * Holds parallel tables that map each legend enumeration between its int code, a fixed English
 * name and a localized display name. In each group, index k of the values, strings and
 * i18n_strings arrays describes the same entry, so the three arrays must keep equal length and
 * order. The localized arrays are filled by JCLegendBundle.string(key) while the class
 * initializes, so they reflect the default locale at that moment. A key missing from the bundle
 * makes class loading fail.
 */
package com.klg.jclass.util.legend;

import com.klg.jclass.util.JCUtil;

import javax.swing.SwingConstants;

/**
 * The class to handle i18n mappings between int values and Strings for
 * the enumerated types for the clients of legends.
 *
 */

public class JCLegendEnumMappings {

  // Anchors
  public static final int[]  anchor_values =
  { 17, 16, 18, 1, 2, 33,
          32, 34 };
  /**
   * Entry k names the code at anchor_values[k].
   */
  public static final String[]  anchor_strings =
  { "Northeast", "North", "Northwest", "East", "West", "Southeast",
          "South", "Southwest" };
  /**
   * Fixed once by the static initializer; key1 to key8 follow the order of anchor_strings.
   */
  public static final String[]  anchor_i18n_strings =
  { JCLegendBundle.string(JCLegendBundle.key1),
          JCLegendBundle.string(JCLegendBundle.key2),
          JCLegendBundle.string(JCLegendBundle.key3),
          JCLegendBundle.string(JCLegendBundle.key4),
          JCLegendBundle.string(JCLegendBundle.key5),
          JCLegendBundle.string(JCLegendBundle.key6),
          JCLegendBundle.string(JCLegendBundle.key7),
          JCLegendBundle.string(JCLegendBundle.key8) };

  // Orientation
  public static final int[]   orientation_values = { 0, 1 };
  public static final String[]   orientation_strings = { "Horizontal", "Vertical" };
  /**
   * Index 0 pairs code 0 with key9, and index 1 pairs code 1 with key10.
   */
  public static final String[]   orientation_i18n_strings =
  { JCLegendBundle.string(JCLegendBundle.key9),
          JCLegendBundle.string(JCLegendBundle.key10) };

  // Horizontal Anchor
  public static final int[]   hanchor_values = { 16, 32 };
  /**
   * A two-entry subset of the anchor table: its codes, names and keys (key2, key7) equal the North
   * and South entries at indexes 1 and 6 there.
   */
  public static final String[]   hanchor_strings = { "North", "South" };
  public static final String[]   hanchor_i18n_strings =
  { JCLegendBundle.string(JCLegendBundle.key2),
          JCLegendBundle.string(JCLegendBundle.key7) };

  // Vertical Anchor
  public static final int[]   vanchor_values =
  { 17, 18, 1, 2, 33,
          34 };
  /**
   * The anchor table without its North and South entries; the remaining six codes, names and keys
   * keep the anchor order.
   */
  public static final String[]   vanchor_strings =
  { "Northeast", "Northwest", "East", "West", "Southeast",
          "Southwest" };
  public static final String[]   vanchor_i18n_strings =
  { JCLegendBundle.string(JCLegendBundle.key1),
          JCLegendBundle.string(JCLegendBundle.key3),
          JCLegendBundle.string(JCLegendBundle.key4),
          JCLegendBundle.string(JCLegendBundle.key5),
          JCLegendBundle.string(JCLegendBundle.key6),
          JCLegendBundle.string(JCLegendBundle.key8) };

  // Text Alignment
  public static final int[]   align_values =
  { SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.LEADING, SwingConstants.TRAILING };
  /**
   * Ordered like align_values, whose codes come from SwingConstants; key11 to key15 follow the
   * same order.
   */
  public static final String[]   align_strings =
  { "Left", "Center", "Right", "Leading",  "Trailing"};
  public static final String[]   align_i18n_strings =
  { JCLegendBundle.string(JCLegendBundle.key11),
          JCLegendBundle.string(JCLegendBundle.key12),
          JCLegendBundle.string(JCLegendBundle.key13),
          JCLegendBundle.string(JCLegendBundle.key14),
          JCLegendBundle.string(JCLegendBundle.key15) };

  // Truncation modes
  public static final int[]   truncate_mode_values =
  { JCUtil.TRUNCATE_LEFT, JCUtil.TRUNCATE_RIGHT, JCUtil.TRUNCATE_MIDDLE,
          JCUtil.TRUNCATE_END, JCUtil.TRUNCATE_LEADING, JCUtil.TRUNCATE_TRAILING};
  /**
   * Ordered like truncate_mode_values, whose codes come from JCUtil; key16 to key21 follow the
   * same order.
   */
  public static final String[]   truncate_mode_strings =
  { "Left", "Right", "Middle", "End", "Leading", "Trailing" };
   public static final String[]   truncate_mode_i18n_strings =
  { JCLegendBundle.string(JCLegendBundle.key16),
          JCLegendBundle.string(JCLegendBundle.key17),
          JCLegendBundle.string(JCLegendBundle.key18),
          JCLegendBundle.string(JCLegendBundle.key19),
          JCLegendBundle.string(JCLegendBundle.key20),
          JCLegendBundle.string(JCLegendBundle.key21) };

  // Item render modes
  public static final int[]   item_render_mode_values =
  { 0, 1 };
  /**
   * Same codes, names and keys (key22, key23) as the symbol render mode table below; the two
   * tables are separate but hold equal content.
   */
  public static final String[]   item_render_mode_strings =
  { "Fixed", "Actual" };
   public static final String[]   item_render_mode_i18n_strings =
  { JCLegendBundle.string(JCLegendBundle.key22),
          JCLegendBundle.string(JCLegendBundle.key23) };

  // Symbol render modes
  public static final int[]   symbol_render_mode_values =
  { 0, 1 };
  public static final String[]   symbol_render_mode_strings =
  { "Fixed", "Actual" };
   /**
    * Shares key22 and key23 with item_render_mode_i18n_strings, so changing those resources
    * renames both modes.
    */
   public static final String[]   symbol_render_mode_i18n_strings =
  { JCLegendBundle.string(JCLegendBundle.key22),
          JCLegendBundle.string(JCLegendBundle.key23) };

}
