package com.klg.jclass.page.ttf;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * Utility class to read TTF files. TTF is always big endian,
 * so methods to convert to operating system endian are provided.
 * These methods are used whenever reading from a TTF file.
 *
 * Big endian refers to the standard representation of smallest
 * to largest, eg: 0x1234567 is 0x01234567.
 * Little endian refers to smallest to larger moving downward,
 * and bytes within words reversed, eg: 0x1234567 is 0x67452301.
 *
 * All read methods throw EOFException if they try to read beyond
 * the specified number of bytes in the file.
 */
public class FontFileReader
{

	private int fsize;
	private int current;

	private byte[] file;

	/**
	 * Constructor.
	 * Opens the physical file and reads it into an internal buffer,
	 * uses some magic numbers for buffer size.
	 *
	 * @param filename full pathname to read in
	 */
	public FontFileReader(String filename) throws IOException
	{
		File file = new File(filename);
		FileInputStream fis = new FileInputStream(filename);
		// The buffer is one byte larger than the file, so the first read normally returns less
		// than requested. The growth step is a tenth of the length.
		init(fis, (int)(file.length() + 1), (int)(file.length() / 10));
		fis.close();
	}

	/**
	 * Constructor.
	 * Uses an input stream. Will grow as needed.
	 *
	 * @param stream The InputStream to read from
	 */
	public FontFileReader(InputStream stream) throws IOException
	{
		this(stream, -1);
	}

	/**
	 * Constructor.
	 * Uses an input stream. Will grow as needed.
	 *
	 * @param stream The InputStream to read from
	 * @param sz initial size of buffer to hold data, pass -1 to use
	 * some magic numbers to create an initial size.
	 */
	public FontFileReader(InputStream stream, int sz) throws IOException
	{
		int stsize;
		// Any negative size selects the default. For example, the default 50000 gives a growth
		// step of 5000 and a first buffer of 50001.
		if( sz < 0 ) //use some magic numbers for initial buffer size
		{
			sz = 50000;
		}
		stsize = sz/10;
		init(stream, sz+1, stsize);
	}

	/**
	 * Constructor.
	 * @param file The byte array to read data from.
	 */
	public FontFileReader(byte[] file) throws IOException
	{
		this.file = file;
		this.fsize = file.length;
		this.current = 0;
	}

	private void init(InputStream stream, int initial_size, int inc_size) throws IOException
	{
		// fsize counts the bytes actually read. The array may be longer, and only fsize bounds the
		// reads below.
		int inc_bytes = -1;
		fsize = 0;
		current = 0;
		file = new byte[initial_size];
		inc_bytes = stream.read(file, 0, initial_size); //read first set from stream
		if( inc_bytes > 0 ) fsize += inc_bytes;
		while( inc_bytes > 0 )
		{
			// A read that fills the requested span means more data may follow, so the buffer grows
			// by inc_size and copies what was read.
			if( inc_bytes == initial_size ) //file still growing
			{
				byte[] temp = new byte[file.length + inc_size];
				System.arraycopy( file, 0, temp, 0, file.length );
				initial_size = inc_size;
				inc_bytes = stream.read(temp, file.length, initial_size);
				if( inc_bytes > 0 ) fsize += inc_bytes;
				file = temp;
			}
			else if( inc_bytes < initial_size ) //file reached EOF
			{
				// A short read asks only for the rest of the current span. The loop ends when a
				// read returns 0 or -1.
				initial_size = initial_size - inc_bytes;
				inc_bytes = stream.read(file, fsize, initial_size);
				if( inc_bytes > 0 ) fsize += inc_bytes;
			}
		}
	}

	/**
	 * "seek_set" in C.
	 *
	 * @param offset file offset to set current position to
     * @throws IOException if EOF
	 */
	public void seek_set(long offset) throws IOException
	{
		// An offset equal to fsize is accepted and positions the reader at the end, where the next
		// read throws.
		if( offset > fsize || offset < 0 )
			throw new EOFException( "Reached EOF, file size=" + fsize + " offset=" + offset );
		current = (int)offset;
	}

	/**
	 * "seek_current" in C.
	 *
	 * @param offset offset from current location to move to
     * @throws IOException if reached EOF
	 */
	public void seek_add(long offset) throws IOException
	{
		seek_set(current + offset);
	}

	/**
	 * In C, fseek is to be seek_current, or + offset.
	 * In java, InputStream has a skip() method.
	 *
	 * @param num number of bytes to skip
     * @throws IOException if reached EOF
	 */
	public void skip( long num ) throws IOException
	{
		seek_add(num);
	}

	/**
	 * Current file position.
	 *
	 * @return offset of current position in bytes
	 */
	public int getCurrentPos()
	{
		return current;
	}

	/**
	 * @return size of open file in bytes
	 */
	public int getFileSize()
	{
		return fsize;
	}

	/**
	 * Return the next byte in the file.
	 *
	 * @return the next byte from buffer
     * @throws IOException if reached EOF
	 */
	public byte read() throws IOException
	{
		if( current >= fsize ) throw new EOFException( "Reached EOF, file size=" + fsize );
		return file[current++];
	}

	/***************************************************************************
	* Methods to read and convert TrueType file formats to OS types.
	* These methods all read data from the font file and
	* change them to the correct endian format.
	**************************************************************************/

   /**
    * readTTFByte - read a signed byte from file
    * <p>
    * @return byte read from file
     * @throws IOException if reached EOF
    */
   final public  byte readTTFByte() throws IOException
   {
      return read();
   }

	/**
    * readTTFUByte - read an unsigned byte from file, convert to int
    * <p>
    * @return int converted from file
     * @throws IOException if reached EOF
    */
   final public int readTTFUByte() throws IOException
   {
		byte ret = read();
		// A negative signed byte is mapped into 0..255. For example, -1 becomes 255.
		if( ret < 0 )
			return 256 + ret;
		return ret;
   }

   /**
    * readFword - read a short from file
    * <p>
    * @return short converted from file
     * @throws IOException if reached EOF
    */
   final public short readTTFShort() throws IOException
   {
		// Big endian: the first byte is high. For example, 0x12 then 0x34 give 0x1234, and 0xFF
		// 0xFF become -1 after the cast.
		return (short)((readTTFUByte() << 8) +
			readTTFUByte());
   }

	/**
	 * read a ushort from file, convert to int.
	 * Returns bottom 16 bits.
	 *
	 * @return int read from the file
     * @throws IOException if reached EOF
	 */
	final public int readTTFUShort() throws IOException
	{
		return (readTTFUByte() << 8) +
			readTTFUByte();
	}

   /**
    * writeTTFUShort - write an unsigned short to the given file offset.
    * @param offset File offset to write value to.
    * @param usval Unsigned value to write back to file.
     * @throws IOException if reached EOF
    */
   final public void writeTTFUShort(int offset, int usval) throws IOException
   {
	    // Writes go only to the buffer and never reach the source file or stream.
	    if (offset + 2 > fsize) {
	      throw new EOFException("Reached EOF");
	    }

	   	// The high byte is stored first to keep the big endian order. For example, 0x1234 is
	   	// stored as 0x12 then 0x34.
	   	byte b1 = (byte)((usval >> 8) & 0xff);
		byte b2 = (byte)(usval & 0xff);

      	file[offset] = b1;
	    file[offset + 1] = b2;
   }

   /**
    * readFword - read a short from file
    * <p>
    * @param offset offset to seek to, resets position to previous
    * @return short converted from file
     * @throws IOException if reached EOF
    */
   final public short readTTFShort( long offset ) throws IOException
   {
   	short ret;
   	// The position is restored after the read, so callers can peek without losing their place.
   	long currentPos = getCurrentPos();
   	seek_set( offset );
   	ret = readTTFShort();
   	seek_set( currentPos );
		return ret;
   }

	/**
    * readTTFUShort - read an ushort from file, convert to int
    * <p>
    * @param offset offset to seek to, resets position to previous
    * @return int converted from file
     * @throws IOException if reached EOF
    */
	final public int readTTFUShort(long offset) throws IOException
	{
		int ret;
    	long currentPos = getCurrentPos();
    	seek_set( offset );
    	ret = readTTFUShort();
    	seek_set( currentPos );
    	return ret;
	}

	/**
	 * read a 32-bit value from file as a signed int.
	 *
	 * @return int converted from the file
     * @throws IOException if reached EOF
	 */
	final public int readTTFLong() throws IOException
	{
		// This is built in long arithmetic, and the int cast keeps the low 32 bits. For example,
		// 0xFFFFFFFF becomes -1.
		long ret = ((((((long)readTTFUByte() << 8) +
			readTTFUByte()) << 8) +
			readTTFUByte()) << 8) +
			readTTFUByte();
		return (int)ret;
	}

	/**
	 * read a ulong from file, convert to long.
	 * Returns bottom 32 bits.
	 * Allow up to 0xffffffff.
	 *
	 * @return long converted from the file
     * @throws IOException if reached EOF
	 */
	final public long readTTFULong() throws IOException
	{
		// The result covers 0 to 4294967295 without sign loss.
		return ((((((long)readTTFUByte() << 8) +
			readTTFUByte()) << 8) +
			readTTFUByte()) << 8) +
			readTTFUByte();
	}

	/**
	 * read a Fixed from file, convert to double.
	 *
	 * A Fixed is a signed short integer part followed by an
	 * unsigned short fraction.
	 *
	 * @return double converted from the file
     * @throws IOException if reached EOF
	 */
	final public double readTTFFixedDecimal() throws IOException
	{
		// The signed integer part is added to the fraction. For example, 0x0001 0x8000 gives 1.5,
		// and 0xFFFF 0x8000 gives -0.5.
		double ret = (double)readTTFShort();
		double decimal = 0;
		decimal = (double)readTTFUShort() / 0x10000;
     	return ret + decimal;
	}

	/**
	 * read a 0 terminated ISO-8859-1 string from file
	 * does NOT change the current file position.
	 *
	 * @return String converted from file
     * @throws IOException if reached EOF
	 */
	final public String readTTFString() throws IOException
	{
		return readTTFString("ISO-8859-1");
	}

	/**
	 * read a 0 terminated string from file with the specified encoding
	 * does NOT change the current file position.
	 *
	 * @param enc encoding of the name we are looking for
	 * @return String converted from file
     * @throws IOException if reached EOF
	 */
	final public String readTTFString(String enc) throws IOException
	{
		// The scan uses a local index, so current is never advanced.
		int ret = current;
		while (this.file[ret++] != 0)
			if (ret > this.fsize) {
				throw new EOFException("Reached EOF, file size=" + fsize);
			}
		byte[] name = new byte[ret - current];
		System.arraycopy(this.file, current, name, 0, ret - current);
		return new String(name, enc);
   }

	/**
	 * read an ISO-8859-1 string of the given length from file
	 * increments current file position past the string.
     * @param n string size
     * @return a string from file
     * @throws IOException if reached EOF
	 */
	final public String readTTFString(int n) throws IOException
	{
		return readTTFString(n, "ISO-8859-1");
	}

	/**
	 * read a string of the given length from file with the specified encoding
	 * increments current file position past the string.
	 *
     * @param n string size
	 * @param enc encoding of the name we are looking for
     * @return a string from file
     * @throws IOException if reached EOF
	 */
	final public String readTTFString(int n, String enc) throws IOException
	{
		// The length is checked before copying, so a failed read leaves the position unchanged.
		if (n + this.current > this.fsize) {
			throw new EOFException("Reached EOF, file size=" + fsize);
		}
		byte[] name = new byte[n];
		System.arraycopy(this.file, this.current, name, 0, n);
		this.current += n;
		return new String(name, enc);
   }

    /**
     * readBytes - read a specified number of bytes from the file and advance
     * the current position past them
     * <p>
     * @param sz the size of the byte array to read from stream
     * @return byte array containing the read data
     * @throws IOException if EOF reached before sz bytes read
     */
    public byte[] readBytes(int sz) throws IOException
    {
        // The reader does not move when this throws.
        if (this.current + sz > this.fsize)
            throw new IOException( "Reached EOF" );
        byte[] ret = new byte[sz];
        System.arraycopy(this.file, this.current, ret, 0, sz);
        this.current += sz;
    	return ret;
    }

    /**
     * getBytes - read a specified number of bytes from the file, without changing
     * the current position
     * <p>
     * @param start the position in the file to start reading from
     * @param sz the size of the byte array to read from stream
     * @return byte array containing the read data
     * @throws IOException if EOF reached before sz bytes read
     */
	public byte[] getBytes(int start, int sz) throws IOException
    {
        // The start is taken as an absolute offset and current is never used or changed.
        if (start + sz > this.fsize)
            throw new IOException( "Reached EOF" );
        byte[] ret = new byte[sz];
        System.arraycopy(this.file, start, ret, 0, sz);
    	return ret;
    }

}
