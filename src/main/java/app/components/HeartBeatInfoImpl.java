/*
 * Builds a user-agent style string from FileLocator entries. At construction, the container's set
 * of FileLocators is flattened once into name/version tokens. Each getUserAgent call then appends
 * the entries held at that moment by the shared FileLocatorRegistry singleton.
 */
package app.components;

import app.inject.ComponentDependency;
import app.inject.ComponentResolver;
import app.inject.ComponentSpec;

import java.util.Iterator;
import java.util.Set;

public class HeartBeatInfoImpl implements LogWriter {
    private final String libraryName;
    private final FileLocatorRegistry heartBeatInfo;

    HeartBeatInfoImpl(Set set, FileLocatorRegistry registry) {
        this.libraryName = combineLibraries(set);
        this.heartBeatInfo = registry;
    }

    public static ComponentSpec component() {
        return ComponentSpec.builder(LogWriter.class).add(ComponentDependency.setOf(FileLocator.class)).factory(container -> create(container)).build();
    }

    private static LogWriter create(ComponentResolver container) {
        return new HeartBeatInfoImpl(container.getAll(FileLocator.class), FileLocatorRegistry.getInstance());
    }

    /**
     * Joins entries as name/version with single spaces between them, in the set's iteration order;
     * e.g. (a,1) and (b,2) give "a/1 b/2", and an empty set gives an empty string.
     */
    private static String combineLibraries(Set set) {
        StringBuilder sb = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            FileLocator fileLocator = (FileLocator) it.next();
            sb.append(fileLocator.getLibraryName());
            sb.append('/');
            sb.append(fileLocator.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        // The registry is read again on every call, and the separating space is added only when it
        // has entries.
        if (this.heartBeatInfo.getEntries().isEmpty()) {
            return this.libraryName;
        }
        return this.libraryName + " " + combineLibraries(this.heartBeatInfo.getEntries());
    }
}
