/*
 * Supplies localizable error texts for the entity relation checks; each method fills its argument
 * into the default string.
 */
package com._1c.dmf.model.changes;

import com.e1c.g5.i18n.DefaultString;
import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;

@Localizable
interface IMessagesList {

	/**
	 * Single shared instance built by the i18n factory.
	 */
	IMessagesList Messages = LocalizableFactory.create(IMessagesList.class);

	@DefaultString("Entity \"{0}\" does not belong to this model") //$NON-NLS-1$
	String entity_does_not_belong_to_this_model(Object obj);

	@DefaultString("Entity \"{0}\" must be present in only one relation") //$NON-NLS-1$
	String entity_must_be_present_in_only_one_relation(Object obj);
}
