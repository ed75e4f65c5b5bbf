package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.beans.IdeJCHiGrid;

public class IdeJCHiGridCustomizer
    extends JCHiGridCustomizer
{
    public IdeJCHiGridCustomizer() {
        super();
    }

        /**
         * Associates an IdeJCHiGrid object with the customizer. Calls
         * methods of CustomizePage and populates tabs in the tab
         * manager with necessary customize pages.
         *
         * @param bean The IdeJCHiGrid object
         */
        public void setObject(Object bean) {
		if (bean instanceof IdeJCHiGrid) {
                        target =  (IdeJCHiGrid) bean;

			// Same wiring as the superclass, but the bean must be an IdeJCHiGrid; any other object
			// is ignored and the target is left unchanged.
			for (int i = 0; i < pages.length; i++) {
				pages[i].setBean(target);
				pages[i].addPropertyChangeListener(this);
			}
		}
        }
}
