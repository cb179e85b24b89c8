-- Tables of a DBRepository: the objects of a domain, their properties and the elements of their
-- collection properties. rep_id tells the repositories of one database apart.
CREATE TABLE OBJECT (rep_id LONG, id TEXT(255), name TEXT(255), tstamp LONG, class TEXT(255), parent_id TEXT(255));
CREATE TABLE PROPERTY (rep_id LONG, id TEXT(255), owner_id TEXT(255), tstamp LONG, svalue MEMO, valueType TEXT(255), propertyType LONG);
CREATE TABLE COLLECTIONELEMENT (rep_id LONG, id TEXT(255), owner_id TEXT(255), svalue MEMO, valueType TEXT(255), elementType LONG, elementOrder LONG);
