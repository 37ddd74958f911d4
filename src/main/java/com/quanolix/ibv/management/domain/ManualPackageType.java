/*
 * Package kinds, each paired with a power-of-two int and a text label, with lookups from either;
 * both getType methods fall back to All for anything they do not recognise.
 */
package com.quanolix.ibv.management.domain;

public enum ManualPackageType {
	All(1, "ALL"), FullIBV(2, "FullIBV"), FullIBVP(4, "FullIBVP"), FullManual(8, "IBVFullPackage"), ManualUpgrade(16,
			"IBVUpgrade");

	private final int value;
	private final String text;

	private ManualPackageType(int value, String text) {
		this.value = value;
		this.text = text;
	}

	public int getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

	/**
	 * Only 2, 4, 8 and 16 map to a specific type; 1, 0, 3 or any other value yields All, so
	 * combined values are not decoded.
	 */
	public static ManualPackageType getType(int value) {
		ManualPackageType type;
		switch (value) {
		case 2:
			type = FullIBV;
			break;
		case 4:
			type = FullIBVP;
			break;
		case 8:
			type = FullManual;
			break;
		case 16:
			type = ManualUpgrade;
			break;
		default:
			type = All;
		}
		return type;
	}

	/**
	 * Compares against the text labels ignoring case, not the enum names: ibvupgrade gives
	 * ManualUpgrade, but FullManual gives All, as does null.
	 */
	public static ManualPackageType getType(String text) {

		return FullIBV.getText().equalsIgnoreCase(text) ? FullIBV
				: FullIBVP.getText().equalsIgnoreCase(text) ? FullIBVP
						: FullManual.getText().equalsIgnoreCase(text) ? FullManual
								: ManualUpgrade.getText().equalsIgnoreCase(text) ? ManualUpgrade : All;

	}
}
