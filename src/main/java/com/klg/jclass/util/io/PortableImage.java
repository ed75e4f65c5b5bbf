package com.klg.jclass.util.io;

import java.awt.Image;
import java.awt.MediaTracker;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Used to create an Image (or icon) where we want control over the external representation.
 * If used with serialization, the default behavior is to serialize the image.
 */
public class PortableImage implements Serializable, Cloneable {
    /**
     * The value the class had before image became transient, so earlier streams still read.
     */
    static final long serialVersionUID = -363924769404378049L;
    /**
     * storage for a custom image. An Image is not serializable, so writeObject writes it as an
     * ImageIcon after the other fields.
     */
    protected transient Image image = null;
    /**
     * Each instance starts with its own OutputProperties. The constructors that take output
     * properties may replace it with null, and clone tolerates that.
     */
    protected OutputProperties outputProperties = new OutputProperties();
    /**
     * Images are treated as scaled unless a constructor or setter says otherwise.
     */
    protected boolean imageScaled = true;

    /**
     * Create a PortableImage object.
     */
    public PortableImage() {
    }

    /**
     * Create a PortableImage with the argument as the internal image.
     * @param image Internal image used
     */
    public PortableImage(Image image) {
        this.image = image;
    }

    /**
     * Create a PortableImage based on the URL.
     * If the image cannot be loaded from the URL, the image is not set.
     * @param url location of the image
     */
    public PortableImage(URL url) {
    	// If loading fails, image stays null.
    	setImage(url);
    }

    /**
     * Create a PortableImage with the argument as the internal image.
     * @param image Internal image used
     * @param imageScaled whether the image is scaled
     */
    public PortableImage(Image image, boolean imageScaled) {
        this.image = image;
        this.imageScaled = imageScaled;
    }

    /**
     * Create a PortableImage based on the URL.
     * If the image cannot be loaded from the URL, the image is not set.
     * @param url location of the image
     * @param imageScaled whether the image is scaled
     */
    public PortableImage(URL url, boolean imageScaled) {
    	setImage(url);
        this.imageScaled = imageScaled;
    }

    /**
     * Create a PortableImage with the argument as the internal image.
     * @param image Internal image used
     * @param outputProperties output properties used when saving this image
     * @param imageScaled whether the image is scaled
     */
    public PortableImage(Image image, OutputProperties outputProperties, boolean imageScaled) {
        this.image = image;
        // outputProperties may be null here.
        this.outputProperties = outputProperties;
		this.imageScaled = imageScaled;
    }

    /**
     * Create a PortableImage based on the URL.
     * If the image cannot be loaded from the URL, the image is not set.
     * @param url location of the image
     * @param outputProperties output properties used when saving this image
     * @param imageScaled whether the image is scaled
     */
    public PortableImage(URL url, OutputProperties outputProperties, boolean imageScaled) {
    	setImage(url);
        this.outputProperties = outputProperties;
		this.imageScaled = imageScaled;
    }

    /**
     * Returns the internal image object.
     * @return Image that represents the internal image.
     */
    public Image getImage() {
        return image;
    }

    /**
     *  Set the internal image.
     * @param image new internal image
     */
    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * Convenience method.  Create an image from the URL.
     * The image is only set if it loaded completely.
     * @param url location of the image
     */
    public void setImage(URL url) {
		// A null URL is ignored. The image is replaced only when loading reports COMPLETE, so an
		// errored or aborted load keeps the previous image.
		if (url != null) {
			ImageIcon imageIcon = new ImageIcon(url);
			if (imageIcon.getImageLoadStatus() == MediaTracker.COMPLETE) {
				setImage(imageIcon.getImage());
			}
		}
	}

    /**
     * Return the current target used to save this file.
     * @return output properties used when saving data
     */
    public OutputProperties getOutputProperties() {
        return outputProperties;
    }

    /**
     * Set the output requirements for serialization behavior.
     * @param outputProperties properties object contain format information
     */
    public void setOutputProperties(OutputProperties outputProperties) {
		this.outputProperties = outputProperties;
	}

	public boolean isImageScaled() {
		return imageScaled;
	}

	public void setImageScaled(boolean imageScaled) {
		this.imageScaled = imageScaled;
	}

    /**
     * Supports Cloneable interface.
     * Based on the image property and a clone of the Output properties object.
     * @throws CloneNotSupportedException could not clone
     * @return cloned version of this object
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The Image reference is shared with the copy. Only outputProperties is cloned, so
        // changing the copy's output settings leaves the original untouched.
        PortableImage fi = new PortableImage(this.image);
        if (this.outputProperties != null) {
            fi.outputProperties = (OutputProperties) this.outputProperties.clone();
        }
		fi.imageScaled = this.imageScaled;
        return fi;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(image == null ? null : new ImageIcon(image));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            ImageIcon icon = (ImageIcon) in.readObject();
            image = icon == null ? null : icon.getImage();
        } catch (OptionalDataException noImage) {
            // An earlier stream has no image after the fields.
        }
    }
}
