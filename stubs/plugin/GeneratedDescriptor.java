// Stand-in for a generated serial descriptor (plugin.GeneratedDescriptor): the descriptor of each element.
package plugin;

import descriptors.Descriptor;

public interface GeneratedDescriptor {
    Descriptor getElementDescriptor(int index);
}
