package grail.lattices.powerset;

import grail.lattices.interfaces.PowerSetLattice;
import grail.sets.interfaces.LatticeSet;

import java.util.Collection;
import java.util.Iterator;

/**
 * A lattice with union as join, intersection as meet and top-bot ordering.
 *
 * It keeps a hash table with all the elements and will return
 * a unique set for all equal elements, in a way an object set
 * keeping only the first of any pair of equal values.
 *
 * This way we can avoid replicas.
 */

public class HashPowerLatice extends AbstractHashBase implements PowerSetLattice {

   public HashPowerLatice(int init_size, double maximum_load, LatticeSet top, LatticeSet bottom) {
      super(init_size, maximum_load, top, bottom);
   }

   /**
    * Initial capacity is top's size, with a maximum load of 1.0.
    */
   public HashPowerLatice(LatticeSet top, LatticeSet bottom) {
      super(top.getSize(), 1.0, top, bottom);
   }

   /**
    * Returns the join of any number of arguments (>1)
    *
    * @param args   A Collection
    * @return       The join value or TOP
    */
   @Override
public LatticeSet join(Collection args) {
      // Zero or one argument is rejected. The union is folded left and the result interned through
      // add, so equal results share one instance.
      if (args.size() < 2)
         throw new RuntimeException("Join requires at least 2 arguments");

      Iterator it = args.iterator();
      LatticeSet res = (LatticeSet) it.next();
      while (it.hasNext()) {
         // Calls the set's own union directly, so the type check and TOP/BOT shortcuts of the
         // private union are not applied.
         res = (LatticeSet) res.union((LatticeSet) it.next());
      }
      return (LatticeSet) add(res);
   }

   @Override
public LatticeSet join(Object[] args) {
      if (args.length < 2)
         throw new RuntimeException("Join requires at least 2 arguments");

      LatticeSet res = (LatticeSet) args[0];
      for (int i = 1; i < args.length; i++)
         res = (LatticeSet) res.union((LatticeSet) args[i]);
      return (LatticeSet) add(res);
   }


   @Override
public LatticeSet join(LatticeSet set_1, LatticeSet set_2) {
      LatticeSet res = union(set_1, set_2);
      return (LatticeSet) add(res);
   }

   /**
    * BOT is the identity for union and TOP absorbs. The shortcuts compare by reference, so only
    * the canonical instances take them, and equal but distinct sets go through e1.union.
    */
   private LatticeSet union(LatticeSet e1, LatticeSet e2) {
      if (!TOP.getClass().equals(e1.getClass()) || !TOP.getClass().equals(e2.getClass())) {
         System.out.println("Top: " + TOP.getClass());
         System.out.println("E1: " + e1.getClass());
         System.out.println("E2: " + e2.getClass());

         throw new RuntimeException("Incompatible set types");
      }
      if (e1 == BOT) return e2;
      if (e2 == BOT) return e1;
      if (e1 == TOP) return e1;
      if (e2 == TOP) return e2;

      return e1.union(e2);
   }



   /**
    * Returns the meet of any number of arguments (>1)
    *
    * @param args   A Collection
    * @return       The meet value or BOT
    */
   @Override
public LatticeSet meet(Collection args) {
      if (args.size() < 2)
         throw new RuntimeException("Meet requires at least 2 arguments");

      Iterator it = args.iterator();
      LatticeSet res = (LatticeSet) it.next();
      while (it.hasNext()) {
         // As in join, the set's own intersection runs here without the type check or TOP/BOT
         // shortcuts.
         res = res.intersection((LatticeSet) it.next());
      }
      return (LatticeSet) add(res);
   }

   @Override
public LatticeSet meet(Object[] args) {
      if (args.length < 2)
         throw new RuntimeException("Meet requires at least 2 arguments");

      LatticeSet res = (LatticeSet) args[0];
      for (int i = 1; i < args.length; i++)
         res = res.intersection((LatticeSet) args[i]);
      return (LatticeSet) add(res);
   }


   @Override
public LatticeSet meet(LatticeSet set_1, LatticeSet set_2) {
      LatticeSet res = intersection(set_1, set_2);
      return (LatticeSet) add(res);
   }

   private LatticeSet intersection(Object e1, Object e2) {
      if (!TOP.getClass().equals(e1.getClass()) || !TOP.getClass().equals(e2.getClass())) {
         System.out.println("Top: " + TOP.getClass());
         System.out.println("E1: " + e1.getClass());
         System.out.println("E2: " + e2.getClass());

         throw new RuntimeException("Incompatible set types");
      }
      LatticeSet s1 = (LatticeSet) e1;
      LatticeSet s2 = (LatticeSet) e2;

      // BOT absorbs and TOP is the identity for intersection, again compared by reference.
      if (s1 == BOT || s2 == BOT)  return (LatticeSet) BOT;
      if (s1 == TOP) return s2;
      if (s2 == TOP) return s1;

      return s1.intersection(s2);
   }
}
