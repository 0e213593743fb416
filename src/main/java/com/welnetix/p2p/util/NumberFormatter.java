/*
 * Formats a numeric string with thousands separators. It keeps as many decimal places as the input
 * has, up to two.
 */
package com.welnetix.p2p.util;

import java.text.DecimalFormat;

/**
 * 按千分位格式化数字，小数位数保持原样（最多两位）
 *
 */
public class NumberFormatter {
	/*	#     数字占位符    #.#      #
	0   0 占位符      00.000   00.000
	E   科学计数法    0.#E0   1.234E1
	;   格式分隔符    #;(#)  (3456)
	$   货币符号      $#.00  $3456.00
	%   百分比        %#.00  %345600
	‰   千分比                                */
	public static String format(String source) {
		// For example, "1234.5" has its dot at index 4, so end is 6-4-1=1 and the pattern
		// "###,##0.0" gives "1,234.5". "1234" gives "1,234". With three or more decimals the
		// two-decimal pattern stays, so "1.234" becomes "1.23".
		DecimalFormat format =source.indexOf(".")>0? new DecimalFormat("###,##0.00"):new DecimalFormat("###,##0");
		if(source.indexOf(".")>0){
		    int end= source.length()-source.indexOf(".")-1;
		    //设置小数点后面的位数
			switch (end) {
			case 0:
				format=new DecimalFormat("###,##0.");
				break;
			case 1:
				format=new DecimalFormat("###,##0.0");
				break;
			case 2:
				format=new DecimalFormat("###,##0.00");
				break;
			}
			
		}
		double value = 0;
		try {
			// Text that cannot be parsed is formatted as zero, which gives "0".
			value = Double.parseDouble(source);
		} catch (Exception e) {
		}
		return format.format(value);
	}
}
