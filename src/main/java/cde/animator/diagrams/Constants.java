/*
 * Instance type codes; GInstance.draw adds header tick marks for CONTRACT_OBJECT.
 */
package cde.animator.diagrams;

public interface Constants
{
       public final int NORMAL_OBJECT=1;
       public final int CONTRACT_OBJECT=2;
}
