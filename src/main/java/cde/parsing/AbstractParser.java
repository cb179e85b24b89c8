package cde.parsing;

//
// Template reference for the Java parser classes.
//
public class AbstractParser {
}
