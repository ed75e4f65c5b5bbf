package com.taldatec.common.velocity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;

import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.Resource;
import org.apache.velocity.runtime.resource.loader.ResourceLoader;
import org.apache.velocity.util.ExtProperties;

/**
 * The Velocity resource loader the generator registers as "agenpro". Template names are file
 * paths, absolute or relative to the working directory, as the jobs of a project resolve them.
 */
public class TemplateLoader extends ResourceLoader {

    @Override
    public void init(ExtProperties configuration) {
    }

    @Override
    public Reader getResourceReader(String source, String encoding) throws ResourceNotFoundException {
        File file = new File(source);
        // Directories and missing paths both fail here, so Velocity reports the template as not
        // found.
        if (!file.isFile()) {
            throw new ResourceNotFoundException("Template file '" + source + "' not found");
        }
        try {
            return buildReader(new FileInputStream(file), encoding);
        }
        catch (IOException ex) {
            throw new ResourceNotFoundException("Template file '" + source + "' cannot be read: " +
                    ex.getMessage(), ex);
        }
    }

    @Override
    public boolean isSourceModified(Resource resource) {
        // A deleted file reports 0, which also counts as modified. The reload then fails with
        // ResourceNotFoundException.
        return getLastModified(resource) != resource.getLastModified();
    }

    @Override
    public long getLastModified(Resource resource) {
        // The name is resolved the same way as in getResourceReader: absolute, or relative to the
        // working directory.
        return new File(resource.getName()).lastModified();
    }
}
