/*
 * Adds, subtracts, multiplies and divides doubles through BigDecimal so that decimal inputs
 * combine as written; for example, add(0.1, 0.2) gives 0.3 instead of 0.30000000000000004.
 */
package com.misatia.mpsj.utils;

import java.math.BigDecimal;

/**
 * Double helpers that compute in BigDecimal, taking each double as Double.toString writes it.
 */
public class Arith {

	// 两个Double数相加
	public static double add(double v1,double v2){
		BigDecimal b1 = BigDecimal.valueOf(v1);
		BigDecimal b2 = BigDecimal.valueOf(v2);
		// Converting the result back to double can bring back binary rounding, whereas addString
		// returns the exact BigDecimal sum.
		return b1.add(b2).doubleValue();
	}
	// 两个Double数相加
	public static BigDecimal addString(double v1,double v2){
		BigDecimal b1 = BigDecimal.valueOf(v1);
		BigDecimal b2 = BigDecimal.valueOf(v2);
		return b1.add(b2);
	}
	// 两个Double数相减
	public static double sub(double v1,double v2){
		BigDecimal b1 = BigDecimal.valueOf(v1);
		BigDecimal b2 = BigDecimal.valueOf(v2);
		return b1.subtract(b2).doubleValue();
	}
	// 两个Double数相乘
	public static double mul(double v1,double v2){
		BigDecimal b1 = BigDecimal.valueOf(v1);
		BigDecimal b2 = BigDecimal.valueOf(v2);
		return b1.multiply(b2).doubleValue();
	}
	// 两个Double数相乘
	public static BigDecimal mulString(double v1,double v2){
		BigDecimal b1 = BigDecimal.valueOf(v1);
		BigDecimal b2 = BigDecimal.valueOf(v2);
		// Returns the exact product with no rounding or scale limit; for example, 1.5 times 2.25
		// gives 3.375.
		return b1.multiply(b2);
	}
	// 两个Double数相除
	public static double div(double v1,double v2,int scale) throws IllegalAccessException {
		if(scale<0){
			throw new IllegalAccessException("精确度不能小于0") ;
		}
		BigDecimal b1 = BigDecimal.valueOf(v1);
		BigDecimal b2 = BigDecimal.valueOf(v2);
		// Rounds to scale decimal places with halves going up, so div(2, 3, 2) gives 0.67; a zero
		// divisor makes BigDecimal throw ArithmeticException.
		return b1.divide(b2,scale,BigDecimal.ROUND_HALF_UP).doubleValue() ;
	}
}
