/*
 * One option in a filter, holding its value, its display text, and flags for default and selected,
 * plus nested child options, so the choices can form a tree.
 */
package com.talrirex.minenavi.poiquery;

import java.util.Arrays;

class TopicFilterChoice {

	/**
	 * isSelected is not a parameter here; it starts false until setSelected is called.
	 */
	public TopicFilterChoice(String value, String displayValue,
							 boolean isDefault, TopicFilterChoice[] topicFilterChoices) {
		super();
		this.value = value;
		this.displayValue = displayValue;
		this.isDefault = isDefault;
		this.topicFilterChoices = topicFilterChoices;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String value;

	public String displayValue;

	public boolean isDefault;

	public boolean isSelected;

	/**
	 * May be null; toString then prints null, since Arrays.toString accepts a null array.
	 */
	public TopicFilterChoice[] topicFilterChoices;


	@Override
	public String toString() {
		return "TopicFilterChoice{" +
				"value='" + value + '\'' +
				", displayValue='" + displayValue + '\'' +
				", isDefault=" + isDefault +
				", isSelected=" + isSelected +
				", topicFilterChoices=" + Arrays.toString(topicFilterChoices) +
				'}';
	}
}
