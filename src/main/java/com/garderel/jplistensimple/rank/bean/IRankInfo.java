package com.garderel.jplistensimple.rank.bean;

/** An entry of a ranking. */
public interface IRankInfo {
}
