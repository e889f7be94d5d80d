package app.meta;

import kotlin.Metadata;

@Metadata(bv = {}, d1 = "\0\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002", d2 = {"Li2/d;", "Li2/a;", "kotlin-stdlib"}, k = 1, mv = {1, 7, 1})
public interface Group extends Node {
}
