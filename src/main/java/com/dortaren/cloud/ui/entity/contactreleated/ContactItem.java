/*
 * Plain holder for one contact's name, phone, icon, alias and passed count, with no checks;
 * strings stay null and passed stays 0 until set. ContactAdapter treats a null or empty icon as
 * having no portrait to load.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

public final class ContactItem {

	private String name;
	private String phone;
	private String icon;
	private String alias;
	private int passed;

	public final int getPassed() {
		return passed;
	}

	public final void setPassed(int passed) {
		this.passed = passed;
	}

	public final void setIcon(String icon){
		this.icon = icon;
	}

	public final String getIcon(){
		return icon;
	}

	public final void setAlias(String alias) {
		this.alias = alias;
	}

	public final String getAlias() {
		return alias;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getPhone() {
		return phone;
	}
}
