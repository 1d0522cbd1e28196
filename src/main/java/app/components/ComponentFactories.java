/*
 * Builds container specs that each contribute one FileLocator to a set keyed by FileLocator.class.
 * One spec uses a fixed name and version. The other gets its version from the Android Context when
 * the container runs its factory.
 */
package app.components;

import android.content.Context;

import app.inject.ComponentDependency;
import app.inject.ComponentResolver;
import app.inject.ComponentSpec;

public abstract class ComponentFactories {

    public interface ValueExtractor {
        String extract(Object object);
    }

    public static ComponentSpec createComponent(String name, String version) {
        return ComponentSpec.intoSet(FileLocator.create(name, version), FileLocator.class);
    }

    public static ComponentSpec createComponentWithContext(final String name, final ValueExtractor valueExtractor) {
        // Context is declared as a required dependency because the factory reads it from the
        // container, and the extractor runs only when the factory is invoked, not when the spec is
        // built.
        return ComponentSpec.intoSetBuilder(FileLocator.class).add(ComponentDependency.required(Context.class)).factory(container -> {
            return createInstance(name, valueExtractor, container);
        }).build();
    }

    private static FileLocator createInstance(String name, ValueExtractor valueExtractor, ComponentResolver container) {
        return FileLocator.create(name, valueExtractor.extract((Context) container.get(Context.class)));
    }
}
