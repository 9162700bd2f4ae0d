package de;

/** Stand-in: firebase's ComponentContainer under an obfuscated name. */
public interface v_2 {
}
