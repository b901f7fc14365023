package com.company.mokoo.bean;

/**
 * An entry of a choice list.
 */
public class Dict {
}
