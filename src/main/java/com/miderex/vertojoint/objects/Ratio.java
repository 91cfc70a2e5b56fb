/*
 * Public name and boxed value pair; the no-arg constructor leaves both null.
 */
package com.miderex.vertojoint.objects;

public class Ratio{
	public String name;
	public Double value;
		
		public Ratio(){		
		}
		
		public Ratio(String name,Double value){
			this.name=name;
			this.value=value;
		}
}
