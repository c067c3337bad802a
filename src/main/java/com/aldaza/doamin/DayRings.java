/*
 * Serializable holder for four Music slots, filled together by the four-argument constructor or
 * one at a time through setters.
 */
package com.aldaza.doamin;

import com.iring.entity.Music;

import java.io.Serializable;

/**
 * Serialization succeeds only if every non-null Music slot is itself serializable.
 */
public class DayRings implements Serializable{
  private Music  mu1;
  private Music  mu2;
  public Music getMu1() {
	return mu1;
}
public void setMu1(Music mu1) {
	this.mu1 = mu1;
}
public Music getMu2() {
	return mu2;
}
public void setMu2(Music mu2) {
	this.mu2 = mu2;
}
public Music getMu3() {
	return mu3;
}
public void setMu3(Music mu3) {
	this.mu3 = mu3;
}
public Music getMu4() {
	return mu4;
}
public void setMu4(Music mu4) {
	this.mu4 = mu4;
}
private Music  mu3;
  private Music  mu4;
  
  public DayRings(Music mu1, Music mu2, Music mu3,
		Music mu4) {
	super();
	this.mu1 = mu1;
	this.mu2 = mu2;
	this.mu3 = mu3;
	this.mu4 = mu4;
}






/**
 * Leaves all four slots null.
 */
public DayRings() {
	super();
}






@Override
public String toString() {
	// Null slots print as "null"; filled slots use Music's own toString.
	return "DayRings [mu1=" + mu1 + ", mu2=" + mu2 + ", mu3=" + mu3 + ", mu4="
			+ mu4 + "]";
}
}
