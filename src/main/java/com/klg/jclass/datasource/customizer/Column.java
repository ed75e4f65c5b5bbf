/*
 * Holds one database column's name, type code, width, scale, primary-key flag and nullability,
 * turning the DatabaseMetaData nullability code passed to the constructor into a boolean.
 */
package com.klg.jclass.datasource.customizer;

import java.sql.DatabaseMetaData;

public class Column {
//////////////////////////////////////////////////////////////////////////////
// class Column
//
// This class stores specific information about columns from database tables.
//
//////////////////////////////////////////////////////////////////////////////

    protected String name;
    protected int type;
    protected int width;
    protected int scale;
    protected boolean allow_null=false;
    protected boolean is_pkey=false;

    public Column(String name, int type, int width, int scale, 
		  int nullable, boolean is_pkey) {
	this.name=name;
	this.type=type;
	this.width=width;
	this.scale=scale;
	this.is_pkey=is_pkey;

	// translate nullable option
	switch(nullable)
	    {
	    case DatabaseMetaData.columnNoNulls:
		allow_null=false;
		break;
	    case DatabaseMetaData.columnNullable:
	    // Unknown nullability counts as nullable.
	    case DatabaseMetaData.columnNullableUnknown:
		allow_null=true;
		break;
	    // Any other code keeps allow_null at its false default.
	    default:
		break;
	    }
    }

    public String toString() 
    {
	// Only the name appears wherever a Column is rendered through toString.
	return name;
    }
}
