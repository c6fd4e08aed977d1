package net.sourceforge.zbar;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for ZBar's SymbolSet (its JNI library exists only for Android): the symbols the last
 * scan found.
 */
public class SymbolSet extends AbstractCollection<Symbol> {

    private final List<Symbol> symbols;

    SymbolSet(List<Symbol> symbols) {
        this.symbols = symbols;
    }

    @Override
    public Iterator<Symbol> iterator() {
        return symbols.iterator();
    }

    @Override
    public int size() {
        return symbols.size();
    }
}
