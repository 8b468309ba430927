/*
 * Registers a JSF component type "SimpleLevel2ComponentBean" that acts as a naming container, so
 * its children's client ids get its id prefix.
 */
package com.caltelix.res;

import javax.faces.component.FacesComponent;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponentBase;
import javax.faces.component.UINamingContainer;

@FacesComponent(value = "SimpleLevel2ComponentBean")
public class SimpleLevel2ComponentBean extends UIComponentBase implements NamingContainer {
	@Override
	public String getFamily() {
		// The family, with the renderer type, selects which renderer draws this component.
		return UINamingContainer.COMPONENT_FAMILY;
	}
}
