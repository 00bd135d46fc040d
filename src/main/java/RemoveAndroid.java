/**
 * Holds an entry point that prints only when a preset value exceeds three.
 */
public class RemoveAndroid {

	public static void main(String[] args) {
		int value=-1;
		int count=0;
	   if(value>3)
	   {
		   count=count+1;System.out.println("/t");
	   }
	}
			

}
