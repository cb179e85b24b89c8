/*
 * Keeps a domain of persistent objects in a Hashtable cache keyed by each key's string form,
 * backed by a RepositoryManager for storage. Registration, update and removal change the cache and
 * then the repository. Lookups try the cache first and fall back to the repository. GetIterator
 * first loads every matching stored object into the cache. Each Start call opens the repository
 * and the matching End call closes it; IOExceptions become ObjectDomainException in the mutators
 * but are swallowed in lookups.
 */
package com.qualador.afc.model;

import com.qualador.afc.persistency.IRepository;
import com.qualador.afc.persistency.RepositoryManager;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class PersistentObjectDomain extends AbstractObjectDomain {

    /**
     * Cache of registered or loaded objects; entries are keyed by DomainKey.toString(), so two
     * keys with the same text share one slot.
     */
    Hashtable mapAllObjects = null;
    IRepository myRepository = null;
    RepositoryManager repManager = null;

    public PersistentObjectDomain(String psName, RepositoryManager rep) {
        super(psName);
        repManager = rep;
        Initialize();
    }

    public PersistentObjectDomain(String psName, String psClassName, RepositoryManager rep) {
        super(psName, psClassName);
        repManager = rep;
        Initialize();
    }

    /**
     * Adds the object only when its key text is not cached yet, so a cached instance wins over a
     * freshly loaded copy; when GetIterator reloads key A, the in-memory A is kept.
     */
    protected void InsertObject(IPersistent part) {
        DomainKey _key = part.GetKey();
        if (!mapAllObjects.containsKey(_key.toString())) {
            mapAllObjects.put(_key.toString(), part);
            mapRemovedObjects.remove(part);
        }
    }

    /**
     * Rejects a key held in the cache by a different instance and, unless overwrite mode is on, a
     * key already stored in the repository; both cases roll back the repository before throwing.
     * The same instance registered again passes the cache check and is saved again.
     */
    public void RegistObject(IPersistent part) throws ObjectDomainException {
        DomainKey _key = part.GetKey();
        try {
            Object exists = mapAllObjects.get(_key.toString());
            if (exists != null && exists != part) {
                // Another object with same id exists
                repManager.Rollback();
                throw new ObjectDomainException("Existing Object (" + _key + ")");
            } else if (!bOverwriteMode && repManager.IncludesObject(_key)) {
                repManager.Rollback();
                throw new ObjectDomainException("Existing Object in repository (" + _key + ")");
            }
            InsertObject(part);
            repManager.Save(part);

        } catch (IOException e) {
            // Failures from Rollback or Save are wrapped too; when Save fails the object is
            // already cached.
            throw new ObjectDomainException("Unable to access underlying repository: " + e.getMessage());
        }
    }

    public void RemoveObject(IPersistent part) throws ObjectDomainException {
        RemoveObject(part.GetKey());
    }

    /**
     * The cache entry and the removed mark stay changed even if the repository call fails.
     */
    public void RemoveObject(DomainKey key) throws ObjectDomainException {
        mapAllObjects.remove(key.toString());
        this.SetRemoved(key);
        try {
            repManager.Remove(key);
        } catch (IOException e) {
            throw new ObjectDomainException("Unable to remove object: " + e.getMessage());
        }
    }

    public void RemoveObjects(DomainFilter _filter) throws ObjectDomainException {
        // Remove matching objects from memory
        Iterator it = mapAllObjects.values().iterator();
        while (it.hasNext()) {
            IPersistent part = (IPersistent) it.next();
            if (_filter.Includes(part.GetKey())) {
                it.remove();
                this.SetRemoved(part.GetKey());
            }
        }

        // Remove matching objects from data storage
        try {
            // The repository applies the same filter itself, covering stored objects that were
            // never loaded into memory.
            this.repManager.RemoveAll(_filter);
        } catch (IOException e) {
            throw new ObjectDomainException("Unable to remove objects : " + e.getMessage());
        }
    }

    /**
     * On a cache miss the object is loaded from the repository, but this method does not cache it,
     * and a load error yields null.
     */
    public IPersistent GetObject(DomainKey key) {
        IPersistent rc = (IPersistent) mapAllObjects.get(key.toString());
        if (rc == null) {
            try {
                rc = repManager.LoadObject(key);
            } catch (IOException e) {
            }
        }
        return rc;
    }

    /**
     * Adds cached keys the filter accepts, skipping ones already present, directly into the
     * repository's collection. If the repository fails or returns null, a new Vector holding only
     * cached keys is returned.
     */
    public Collection GetObjectKeys(DomainFilter filter) {
        this.StartRead();
        Collection keys = null;
        try {
            keys = this.repManager.GetObjectKeys(filter);

        } catch (IOException ex) {
        }
        if (keys == null) {
            keys = new Vector();
        }
        Iterator i = mapAllObjects.values().iterator();
        while (i.hasNext()) {
            IPersistent p = (IPersistent) i.next();
            DomainKey k = p.GetKey();
            if (!keys.contains(k) && filter.Includes(k)) {
                keys.add(k);
            }
        }
        this.EndRead();
        return keys;
    }

    /**
     * A repository error counts as not contained.
     */
    public boolean Contains(IPersistent obj) {
        DomainKey key = obj.GetKey();
        if (mapAllObjects.containsValue(obj)) {
            return true;
        }
        try {
            return repManager.IncludesObject(key);
        } catch (IOException ioE) {
            return false;
        }
    }

    public void UpdateObject(IPersistent obj) throws ObjectDomainException {
        try {
            repManager.Save(obj);
            fireObjectUpdate(new DomainEvent(this, obj, obj, 1));
        } catch (IOException e) {
            throw new ObjectDomainException("Unable to update object: " + e.getMessage());
        }
    }

    /**
     * Clears any earlier cache before replacing it with an empty one; stored objects are
     * untouched.
     */
    public void Initialize() {
        if (mapAllObjects != null) {
            mapAllObjects.clear();
        }
        mapAllObjects = new Hashtable();
    }

    protected Iterator GetIterator() throws ObjectDomainException {
        return GetIterator(DomainFilter.VoidFilter);
    }

    /**
     * Cache-only objects are included in the iteration. A void filter iterates the raw cache; any
     * other filter goes through DomainIterator.
     */
    protected Iterator GetIterator(DomainFilter filter) throws ObjectDomainException {
        // Load all objects
        try {
            repManager.OpenRead();
            Collection parts = this.repManager.LoadAll(filter);

            Iterator i = parts.iterator();
            // Insure all objects are in memory
            while (i.hasNext()) {
                InsertObject((IPersistent) i.next());
            }
            repManager.Close();

        } catch (IOException e) {
            // Close is still attempted so the repository is not left open; its own error is
            // ignored so the original message is reported.
            try {
                repManager.Close();
            } catch (Exception exIgnore) {
            }
            throw new ObjectDomainException(e.getMessage());
        }

        // Return from whole memory
        if (filter.IsVoid()) {
            return mapAllObjects.values().iterator();
        }
        return new DomainIterator(mapAllObjects.values().iterator(), filter);
    }

    public void StartRead() {
        try {
            repManager.OpenRead();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void EndRead() {
        try {
            repManager.Close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void StartUpdate() {
        try {
            repManager.OpenWrite();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void EndUpdate() {
        try {
            repManager.Close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The domain is marked changed even when closing the repository fails.
        setIsChanged(true);

    }

    public void Failure() {
        try {
            repManager.Rollback();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void Clear() {
        this.mapAllObjects.clear();
    }

    public boolean HasPersistency() {
        return true;
    }

    public boolean hasPersistentFile() {
        return false;
    }

    public String getPersistentFile() {
        return null;
    }

}
