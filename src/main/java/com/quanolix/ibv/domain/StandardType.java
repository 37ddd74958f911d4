/*
 * Lists the S1000D standard versions, each with an integer code from 0 to 4, and maps each to a
 * display name. The two parse overloads recover a constant either from its exact name or from its
 * code.
 */
package com.quanolix.ibv.domain;

/**
 * 标准枚举
 * 
 */
public enum StandardType {
	All(0), S1000D23(1), S1000D30(2), S1000D40(3),S1000D401(4);

	private Integer value;

	private StandardType(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}

	/**
	 * name() already returns a String, so this is the constant's declared name, such as
	 * "S1000D40".
	 */
	public String getName() {
		return name().toString();
	}

	public String getDisplayName() {
		return StandardType.getStandardTypeDisplayName(this);
	}

	/**
	 * 获取枚举类型显示的名称
	 * 
	 * @param standardType
	 * @return
	 */
	public static String getStandardTypeDisplayName(
			StandardType standardType) {
		// All, and a null argument, fall through to the last branch and display as "S1000D 2.3".
		return (standardType == S1000D23) ? "S1000D 2.3"
				: (standardType == S1000D30) ? "S1000D 3.0"
						: (standardType == S1000D40) ? "S1000D 4.0"
								: (standardType == S1000D401) ? "S1000D 4.0.1":
								"S1000D 2.3";
	}

	/**
	 * 根据StandardType枚举类型字符串获取枚举
	 * 
	 * @param standardTypeName
	 * @return
	 */
	public static StandardType parse(String standardTypeName)
			throws IllegalArgumentException  {

		if (standardTypeName == null || standardTypeName.isEmpty()) {
			throw new IllegalArgumentException("StandardType枚举类型参数不能为空");
		}
		
	    // Enum.valueOf matches case-sensitively and throws IllegalArgumentException for unknown
	    // names: "S1000D30" works, but "s1000d30" throws.
	    return Enum.valueOf(StandardType.class, standardTypeName);
		
	}

	/**
	 * 根据StandardType枚举值获取枚举
	 * 
	 * @param standardTypeValue
	 * @return
	 */
	public static StandardType parse(Integer standardTypeValue)
			throws IllegalArgumentException {
		// A null Integer throws NullPointerException when it is unboxed here, before the range
		// check runs.
		if (standardTypeValue < 0 || standardTypeValue > 4) {
			throw new IllegalArgumentException("参数与StandardType枚举类型不匹配");
		}
		StandardType standardType = null;
		// These cases repeat the constructor codes, so parse(3) returns S1000D40, and each code in
		// 0 to 4 maps to one constant.
		switch (standardTypeValue) {
		case 0:
			standardType = All;
			break;
		case 1:
			standardType = S1000D23;
			break;
		case 2:
			standardType = S1000D30;
			break;
		case 3:
			standardType = S1000D40;
			break;
		case 4:
			standardType = S1000D401;
			break;
		}
		return standardType;
	}

}
