/*
 * Wraps a pack component as a row of the items table, using the COMPONENT type, the component's
 * version and description, and a display name built from its identifying parts; getComponent
 * returns the wrapped component.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.util.ConfiguratorConstants;

import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A component line of the items table, named "[bundle] Cclass:Cgroup:Csub:Cvariant" (empty parts left out).
 */
public class UITableComponent extends UITableItem {

    private final Component component;

    public UITableComponent(Component component) {
        super(ConfiguratorConstants.COMPONENT, displayName(component), component.getCversion(), component.getDescription());
        this.component = component;
    }

    private static String displayName(Component c) {
        // Null or empty parts are dropped before joining, so class "Device", group "Startup", no
        // sub and variant "C" give "Device:Startup:C"; with bundle "B" the name becomes "[B]
        // Device:Startup:C".
        String name = Stream.of(c.getCclass(), c.getCgroup(), c.getCsub(), c.getCvariant())
                .filter(part -> part != null && !part.isEmpty()).collect(Collectors.joining(":"));
        return c.getCbundle() == null || c.getCbundle().isEmpty() ? name : "[" + c.getCbundle() + "] " + name;
    }

    public Component getComponent() {
        return component;
    }
}
